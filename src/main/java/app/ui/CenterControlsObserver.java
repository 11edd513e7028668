/*
 * Passes each observed value to a CenterControlsView setter picked by kind: 0 sets the playback
 * state, and any other kind sets whether the controls are shown.
 */
package app.ui;

import player.state.PlaybackState;

import com.jwplayer.ui.views.CenterControlsView;

import androidx.lifecycle.Observer;

public final class CenterControlsObserver implements Observer {
    public final int kind;
    public final CenterControlsView view;

    public CenterControlsObserver(CenterControlsView view2, int kind) {
        this.kind = kind;
        this.view = view2;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                // The value must be a PlaybackState here, or the cast throws ClassCastException.
                CenterControlsView.setPlaybackState(this.view, (PlaybackState) value);
                return;
            default:
                CenterControlsView.setShown(this.view, (Boolean) value);
                return;
        }
    }
}
