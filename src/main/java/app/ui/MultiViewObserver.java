/*
 * Dispatches observed values to five targets by kind: audio-track availability, chapter width,
 * controlbar fullscreen, menu quality and the playback-rate list. Kind 1 does its own layout work
 * on the ChaptersView's parent.
 */
package app.ui;

import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.AudiotracksSubmenuView;
import com.jwplayer.ui.views.ChaptersView;
import com.jwplayer.ui.views.ControlbarView;
import com.jwplayer.ui.views.MenuView;
import com.jwplayer.ui.views.PlaybackRatesSubmenuView;

import java.util.List;

import quality.QualityLevel;

public final class MultiViewObserver implements Observer {
    public final int kind;
    public final Object target;

    public MultiViewObserver(ViewGroup controlbar, int kind) {
        this.kind = kind;
        this.target = controlbar;
    }

    @Override
    public final void onChanged(Object value) {
        // z starts false, so a null Boolean in kind 1 gives the full width.
        boolean z = false;
        switch (kind) {
            case 0:
                AudiotracksSubmenuView.setAvailable((AudiotracksSubmenuView) target, (Boolean) value);
                return;
            case 1:
                ChaptersView view = (ChaptersView) target;
                Boolean enabled = (Boolean) value;
                // The parent must be a ConstraintLayout or this cast throws; a null parent passes
                // the cast.
                ConstraintLayout constraintLayout = (ConstraintLayout) view.getParent();
                // A ChaptersView with no parent has nothing to constrain, and the value is
                // dropped.
                if (constraintLayout != null) {
                    ConstraintSet set = new ConstraintSet();
                    set.clone(constraintLayout);
                    if (enabled != null) {
                        z = enabled.booleanValue();
                    }
                    // For example, true gives 0.7f of the parent's width, while false or null
                    // gives 1.0f.
                    set.constrainPercentWidth(view.getId(), z ? 0.7f : 1.0f);
                    set.applyTo(constraintLayout);
                    return;
                }
                return;
            case 2:
                ControlbarView.setFullscreen((ControlbarView) target, (Boolean) value);
                return;
            case 3:
                MenuView.setQuality((MenuView) target, (QualityLevel) value);
                return;
            default:
                // Any kind above 3 lands here, so the target must be a PlaybackRatesSubmenuView.
                PlaybackRatesSubmenuView.showRates((PlaybackRatesSubmenuView) target, (List) value);
                return;
        }
    }
}
