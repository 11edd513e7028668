package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.jwplayer.ui.views.MenuView;
import com.jwplayer.ui.views.PlaylistView;

import app.adview.DalbeTroView;

/**
 * Kind 0 sends clicks to the menu, 1 to the playlist, and anything else pauses or resumes the ad. The
 * clicked view is passed on as the second argument.
 */
public final class ViewClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickHandler(ViewGroup controlbar, int kind) {
        this.kind = kind;
        this.target = controlbar;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                MenuView.onEntryClick((MenuView) target, view);
                return;
            case 1:
                PlaylistView.onExitFullscreenClick((PlaylistView) target, view);
                return;
            default:
                DalbeTroView.onPauseResumeClick((DalbeTroView) target, view);
                return;
        }
    }
}
