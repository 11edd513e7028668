/*
 * Routes each observed value by kind: 0 toggles a MenuView's pages from a Boolean, and any other
 * kind sets an OverlayView's description from a String.
 */
package app.ui;

import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.MenuView;
import com.jwplayer.ui.views.OverlayView;

public final class MenuOverlayObserver implements Observer {
    public final int kind;
    public final Object target;

    public MenuOverlayObserver(ViewGroup menu, int kind) {
        this.kind = kind;
        this.target = menu;
    }

    @Override
    public final void onChanged(Object value) {
        // The cast on target follows kind, so kind must match the ViewGroup given to the
        // constructor.
        switch (kind) {
            case 0:
                MenuView.setPagesVisible((MenuView) target, (Boolean) value);
                return;
            default:
                OverlayView.setDescription((OverlayView) target, (String) value);
                return;
        }
    }
}
