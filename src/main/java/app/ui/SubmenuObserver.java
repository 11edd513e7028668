/*
 * Dispatches observed Booleans by kind to four views: 0 sets captions submenu availability, 1
 * toggles the ad info control on a CenterControlsView, 2 sets ControlbarView playlist visibility,
 * and any other kind sets a PlaylistView's feed-ready state.
 */
package app.ui;

import android.view.ViewGroup;

import com.jwplayer.ui.views.CaptionsSubmenuView;
import com.jwplayer.ui.views.CenterControlsView;
import com.jwplayer.ui.views.ControlbarView;
import com.jwplayer.ui.views.PlaylistView;

import androidx.lifecycle.Observer;

public final class SubmenuObserver implements Observer {
    public final int kind;
    public final Object target;

    public SubmenuObserver(ViewGroup adView, int kind) {
        this.kind = kind;
        this.target = adView;
    }

    @Override
    public final void onChanged(Object value) {
        // Every branch casts value to Boolean; only the cast of target varies, so kind must match
        // the view passed to the constructor.
        switch (kind) {
            case 0:
                CaptionsSubmenuView.setAvailable((CaptionsSubmenuView) target, (Boolean) value);
                return;
            case 1:
                CenterControlsView.setAdInfoVisible((CenterControlsView) target, (Boolean) value);
                return;
            case 2:
                ControlbarView.setPlaylistVisible((ControlbarView) target, (Boolean) value);
                return;
            default:
                PlaylistView.setFeedReady((PlaylistView) target, (Boolean) value);
                return;
        }
    }
}
