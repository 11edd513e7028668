/*
 * Routes each observed value by kind: 0 gives a ControlbarView its cue List, 1 toggles an
 * ErrorView message, 2 toggles an OverlayView title, and any other kind shows or hides a
 * QualitySubmenuView.
 */
package app.ui;

import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.ControlbarView;
import com.jwplayer.ui.views.ErrorView;
import com.jwplayer.ui.views.OverlayView;
import com.jwplayer.ui.views.QualitySubmenuView;

import java.util.List;

public final class ViewLayoutObserver implements Observer {
    public final int kind;
    public final Object target;

    /**
     * The target is kept as Object and cast in onChanged, so kind must match the view passed here.
     */
    public ViewLayoutObserver(ViewGroup controlbar, int kind) {
        this.kind = kind;
        this.target = controlbar;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                // Only this branch takes a List; the other kinds cast the value to Boolean.
                ControlbarView.setCues((ControlbarView) target, (List) value);
                return;
            case 1:
                ErrorView.setMessageVisible((ErrorView) target, (Boolean) value);
                return;
            case 2:
                OverlayView.setTitleVisible((OverlayView) target, (Boolean) value);
                return;
            default:
                QualitySubmenuView.setShown((QualitySubmenuView) target, (Boolean) value);
                return;
        }
    }
}
