package app.ui;

import com.jwplayer.ui.views.CenterControlsView;

import androidx.lifecycle.Observer;

/**
 * Kind 0 calls setRewindVisible and every other kind calls setForwardVisible. Both cast the value
 * to Boolean, so any other type
 * throws.
 */
public final class CenterModeObserver implements Observer {
    public final int kind;
    public final CenterControlsView view;

    public CenterModeObserver(CenterControlsView view2, int kind) {
        this.kind = kind;
        this.view = view2;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                CenterControlsView.setRewindVisible(this.view, (Boolean) value);
                return;
            default:
                CenterControlsView.setForwardVisible(this.view, (Boolean) value);
                return;
        }
    }
}
