/*
 * Forwards each observed Boolean to a CenterControlsView: kind 0 toggles the replay control, and
 * any other kind toggles the buffer indicator.
 */
package app.ui;

import com.jwplayer.ui.views.CenterControlsView;

import androidx.lifecycle.Observer;

public final class CenterStateObserver implements Observer {
    public final int kind;
    public final CenterControlsView view;

    public CenterStateObserver(CenterControlsView view2, int kind) {
        this.kind = kind;
        this.view = view2;
    }

    @Override
    public final void onChanged(Object value) {
        // Kind is fixed at construction, so one instance always drives the same setter.
        switch (kind) {
            case 0:
                CenterControlsView.setReplayVisible(this.view, (Boolean) value);
                return;
            default:
                CenterControlsView.setBufferVisible(this.view, (Boolean) value);
                return;
        }
    }
}
