/*
 * Sends each observed Boolean to one of three setters chosen by kind: 0 and 1 toggle the thumbnail
 * and the loader of a CenterControlsView, and any other kind toggles an OverlayView's description.
 */
package app.ui;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.CenterControlsView;
import com.jwplayer.ui.views.OverlayView;

public final class CenterOverlayObserver implements Observer {
    public final int kind;
    public final Object target;

    public CenterOverlayObserver(ConstraintLayout controlbar, int kind) {
        this.kind = kind;
        this.target = controlbar;
    }

    @Override
    public final void onChanged(Object value) {
        // Kind fixes the cast of target, so a kind of 0 or 1 given an OverlayView, or the reverse,
        // throws ClassCastException on the first change.
        switch (kind) {
            case 0:
                CenterControlsView.setThumbnailVisible((CenterControlsView) target, (Boolean) value);
                return;
            case 1:
                CenterControlsView.setLoaderVisible((CenterControlsView) target, (Boolean) value);
                return;
            default:
                OverlayView.setDescriptionVisible((OverlayView) target, (Boolean) value);
                return;
        }
    }
}
