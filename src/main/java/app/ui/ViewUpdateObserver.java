/*
 * Routes each observed value by kind: 0 hands a ControlbarView its caption tracks as a List, 1 and
 * 2 show or hide an ErrorView and an OverlayView, and any other kind sets a QualitySubmenuView's
 * availability.
 */
package app.ui;

import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.ControlbarView;
import com.jwplayer.ui.views.ErrorView;
import com.jwplayer.ui.views.OverlayView;
import com.jwplayer.ui.views.QualitySubmenuView;

import java.util.List;

public final class ViewUpdateObserver implements Observer {
    public final int kind;
    public final Object target;

    /**
     * The target is kept as Object and cast in onChanged, so kind must match the view passed here.
     */
    public ViewUpdateObserver(ViewGroup controlbar, int kind) {
        this.kind = kind;
        this.target = controlbar;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                ControlbarView.setCaptionTracks((ControlbarView) target, (List) value);
                return;
            case 1:
                ErrorView.setShown((ErrorView) target, (Boolean) value);
                return;
            case 2:
                OverlayView.setShown((OverlayView) target, (Boolean) value);
                return;
            default:
                QualitySubmenuView.setAvailable((QualitySubmenuView) target, (Boolean) value);
                return;
        }
    }
}
