/*
 * Applies an observed Boolean to one of four views by kind: 0 sets a ChaptersView's visibility
 * directly, and 1, 2 and the default call setShown on a ControlbarView, a MenuView or a
 * PlaybackRatesSubmenuView.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.jwplayer.ui.views.ChaptersView;
import com.jwplayer.ui.views.ControlbarView;
import com.jwplayer.ui.views.MenuView;
import com.jwplayer.ui.views.PlaybackRatesSubmenuView;

import java.util.Objects;

import androidx.lifecycle.Observer;

public final class VisibilityObserver implements Observer {
    public final int kind;
    public final Object target;

    public VisibilityObserver(ViewGroup controlbar, int kind) {
        this.kind = kind;
        this.target = controlbar;
    }

    @Override
    public final void onChanged(Object value) {
        // GONE is the starting value, so false removes the chapters from layout instead of leaving
        // blank space.
        int i = View.GONE;
        switch (kind) {
            case 0:
                ChaptersView chaptersView = (ChaptersView) target;
                Boolean visible = (Boolean) value;
                // A null target fails here, before any visibility change.
                Objects.requireNonNull(chaptersView);
                // A null value throws NullPointerException when it is unboxed.
                if (visible.booleanValue()) {
                    i = View.VISIBLE;
                }
                chaptersView.setVisibility(i);
                return;
            case 1:
                ControlbarView.setShown((ControlbarView) target, (Boolean) value);
                return;
            case 2:
                MenuView.setShown((MenuView) target, (Boolean) value);
                return;
            default:
                PlaybackRatesSubmenuView.setShown((PlaybackRatesSubmenuView) target, (Boolean) value);
                return;
        }
    }
}
