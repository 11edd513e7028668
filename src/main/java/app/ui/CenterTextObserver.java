/*
 * Updates a CenterControlsView from observed values: kind 0 sets the title from a String, and any
 * other kind shows or hides the live marker from a Boolean.
 */
package app.ui;

import com.jwplayer.ui.views.CenterControlsView;

import androidx.lifecycle.Observer;

public final class CenterTextObserver implements Observer {
    public final int kind;
    public final CenterControlsView view;

    public CenterTextObserver(CenterControlsView view2, int kind) {
        this.kind = kind;
        this.view = view2;
    }

    @Override
    public final void onChanged(Object value) {
        // A value of the wrong type for the kind throws ClassCastException.
        switch (kind) {
            case 0:
                CenterControlsView.setTitle(this.view, (String) value);
                return;
            default:
                CenterControlsView.setLiveVisible(this.view, (Boolean) value);
                return;
        }
    }
}
