package app.ui;

import com.jwplayer.ui.views.CenterControlsView;

import androidx.lifecycle.Observer;

/**
 * Both kinds take a Boolean for the same view. Kind only picks setPlayPauseVisible (0) or
 * setLoadingVisible (any other).
 */
public final class CenterVisibilityObserver implements Observer {
    public final int kind;
    public final CenterControlsView view;

    public CenterVisibilityObserver(CenterControlsView view2, int kind) {
        this.kind = kind;
        this.view = view2;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                CenterControlsView.setPlayPauseVisible(this.view, (Boolean) value);
                return;
            default:
                CenterControlsView.setLoadingVisible(this.view, (Boolean) value);
                return;
        }
    }
}
