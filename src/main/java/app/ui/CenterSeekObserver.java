/*
 * Dispatches each observed value by kind: 0 toggles a CenterControlsView playlist, 1 sets an
 * OverlayView poster from a String, and any other kind shows or hides a SideSeekView.
 */
package app.ui;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.CenterControlsView;
import com.jwplayer.ui.views.OverlayView;
import com.jwplayer.ui.views.SideSeekView;

public final class CenterSeekObserver implements Observer {
    public final int kind;
    public final Object target;

    public CenterSeekObserver(ConstraintLayout view, int kind) {
        this.kind = kind;
        this.target = view;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                CenterControlsView.setPlaylistVisible((CenterControlsView) target, (Boolean) value);
                return;
            case 1:
                // Only this branch expects a String; the other kinds cast the value to Boolean.
                OverlayView.setPoster((OverlayView) target, (String) value);
                return;
            default:
                SideSeekView.setShown((SideSeekView) target, (Boolean) value);
                return;
        }
    }
}
