/*
 * Forwards a click by kind, passing on the clicked view: 0 lets a NextUpView handle a tap on its
 * card, and any other kind lets a PlaylistView handle cancel.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.jwplayer.ui.views.NextUpView;
import com.jwplayer.ui.views.PlaylistView;

public final class NextUpClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * The target must be a NextUpView for kind 0 and a PlaylistView otherwise, or onClick throws
     * ClassCastException.
     */
    public NextUpClickHandler(ViewGroup adView, int kind) {
        this.kind = kind;
        this.target = adView;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                NextUpView.onCardClick((NextUpView) target, view);
                return;
            default:
                PlaylistView.onCancelClick((PlaylistView) target, view);
                return;
        }
    }
}
