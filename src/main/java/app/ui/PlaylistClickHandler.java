package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.jwplayer.ui.views.PlaylistView;

import app.adview.DalbeTroView;

/**
 * Kind 0 forwards clicks to a PlaylistView. Every other kind goes to the ad fullscreen toggle handler, so
 * the target must be an DalbeTroView.
 */
public final class PlaylistClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public PlaylistClickHandler(ViewGroup adView, int kind) {
        this.kind = kind;
        this.target = adView;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                PlaylistView.onCloseClick((PlaylistView) target, view);
                return;
            default:
                DalbeTroView.onFullscreenToggleClick((DalbeTroView) target, view);
                return;
        }
    }
}
