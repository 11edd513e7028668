/*
 * Routes each observed value to one target by kind: 0 treats it as a CenterControlsView and
 * toggles the more control from a Boolean, and any other kind treats it as a ControlbarView and
 * sets skip-back from an Integer.
 */
package app.ui;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.CenterControlsView;
import com.jwplayer.ui.views.ControlbarView;

public final class CenterLayoutObserver implements Observer {
    public final int kind;
    public final Object target;

    /**
     * The target is stored untyped and cast in onChanged, so kind must match the view passed in
     * here.
     */
    public CenterLayoutObserver(ConstraintLayout controlbar, int kind) {
        this.kind = kind;
        this.target = controlbar;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                CenterControlsView.setMoreVisible((CenterControlsView) target, (Boolean) value);
                return;
            default:
                ControlbarView.setSkipBack((ControlbarView) target, (Integer) value);
                return;
        }
    }
}
