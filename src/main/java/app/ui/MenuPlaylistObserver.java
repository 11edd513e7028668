/*
 * Dispatches observed values by kind: 0 makes a MenuView show the page for a UiComponent, and any
 * other kind gives a PlaylistView a List of related items.
 */
package app.ui;

import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.MenuView;
import com.jwplayer.ui.views.PlaylistView;

import java.util.List;

import player.state.UiComponent;

public final class MenuPlaylistObserver implements Observer {
    public final int kind;
    public final Object target;

    public MenuPlaylistObserver(ViewGroup menu, int kind) {
        this.kind = kind;
        this.target = menu;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                MenuView.showPage((MenuView) target, (UiComponent) value);
                return;
            default:
                // The List is passed on raw, so its element type is not checked here.
                PlaylistView.showRelatedItems((PlaylistView) target, (List) value);
                return;
        }
    }
}
