/*
 * Routes each observed value by kind: 0 turns ControlbarView captions on or off, 1 and 2 set the
 * text of an ErrorView message and an OverlayView title, and any other kind lists quality levels
 * on a QualitySubmenuView.
 */
package app.ui;

import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.ControlbarView;
import com.jwplayer.ui.views.ErrorView;
import com.jwplayer.ui.views.OverlayView;
import com.jwplayer.ui.views.QualitySubmenuView;

import java.util.List;

public final class ViewStateObserver implements Observer {
    public final int kind;
    public final Object target;

    public ViewStateObserver(ViewGroup controlbar, int kind) {
        this.kind = kind;
        this.target = controlbar;
    }

    @Override
    public final void onChanged(Object value) {
        // Kinds 1 and 2 need a String and the default needs a List; a mismatch throws
        // ClassCastException.
        switch (kind) {
            case 0:
                ControlbarView.setCaptionsOn((ControlbarView) target, (Boolean) value);
                return;
            case 1:
                ErrorView.setMessage((ErrorView) target, (String) value);
                return;
            case 2:
                OverlayView.setTitle((OverlayView) target, (String) value);
                return;
            default:
                QualitySubmenuView.showLevels((QualitySubmenuView) target, (List) value);
                return;
        }
    }
}
