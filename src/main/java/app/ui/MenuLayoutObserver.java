/*
 * Dispatches observed values by kind: 0 shows the selected MediaTrack on an
 * AudiotracksSubmenuView, 1 rearranges the MenuView's caption and quality labels from a Boolean,
 * and any other kind toggles a PlaylistView's exit-fullscreen control.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.AudiotracksSubmenuView;
import com.jwplayer.ui.views.MenuView;
import com.jwplayer.ui.views.PlaylistView;

import app.track.MediaTrack;

public final class MenuLayoutObserver implements Observer {
    public final int kind;
    public final Object target;

    public MenuLayoutObserver(ViewGroup controlbar, int kind) {
        this.kind = kind;
        this.target = controlbar;
    }

    @Override
    public final void onChanged(Object value) {
        float f;
        switch (kind) {
            case 0:
                AudiotracksSubmenuView.showSelectedTrack((AudiotracksSubmenuView) target, (MediaTrack) value);
                return;
            case 1:
                MenuView menuView = (MenuView) target;
                // A null value throws NullPointerException when it is unboxed below.
                Boolean isOutOfBounds = (Boolean) value;
                ConstraintLayout layout = (ConstraintLayout) menuView.findViewById(R.id.menu_content);
                // Cloning copies the current constraints of menu_content, so views that are not
                // reconnected below keep theirs when the set is applied.
                ConstraintSet set = new ConstraintSet();
                set.clone(layout);
                // Side constants are ConstraintSet's: 3 top, 4 bottom, 6 start, 7 end. In both
                // layouts, cc_title is pinned to the start of menu_content and the top of the
                // menu.
                set.connect(R.id.cc_title, 6, R.id.menu_content, 6, 0);
                set.connect(R.id.cc_title, 3, menuView.getId(), 3, 0);
                set.connect(R.id.cc_subtitle, 6, menuView.getId(), 6, 0);
                // Side-by-side columns when true, stacked rows otherwise
                if (isOutOfBounds.booleanValue()) {
                    // In this branch the quality labels line up with the start of
                    // playback_rate_container, and quality_title starts at the top of the menu's
                    // parent instead of below the captions.
                    set.connect(R.id.cc_subtitle, 3, R.id.cc_title, 4, 0);
                    set.connect(R.id.quality_title, 6, R.id.playback_rate_container, 6, 0);
                    set.connect(R.id.quality_title, 3, ((View) menuView.getParent()).getId(), 3, 0);
                    set.connect(R.id.quality_subtitle, 6, R.id.playback_rate_container, 6, 0);
                    set.connect(R.id.quality_subtitle, 3, R.id.quality_title, 4, 0);
                    f = 0.5f;
                } else {
                    // Stacked case: cc_subtitle spans the menu from start to end, and
                    // quality_title starts below cc_subtitle.
                    set.connect(R.id.cc_subtitle, 7, menuView.getId(), 7, 0);
                    set.connect(R.id.cc_subtitle, 3, R.id.cc_title, 4, 0);
                    set.connect(R.id.quality_title, 6, R.id.menu_content, 6, 0);
                    set.connect(R.id.quality_title, 3, R.id.cc_subtitle, 4, 0);
                    set.connect(R.id.quality_subtitle, 6, menuView.getId(), 6, 0);
                    set.connect(R.id.quality_subtitle, 7, menuView.getId(), 7, 0);
                    set.connect(R.id.quality_subtitle, 3, R.id.quality_title, 4, 0);
                    f = 1.0f;
                }
                // Both subtitles get the same percent width, for example 0.5 side by side and 1.0
                // when stacked.
                set.constrainPercentWidth(R.id.quality_subtitle, f);
                set.constrainPercentWidth(R.id.cc_subtitle, f);
                // Nothing changes on screen until applyTo writes the set back to menu_content.
                set.applyTo(layout);
                return;
            default:
                PlaylistView.setExitFullscreenVisible((PlaylistView) target, (Boolean) value);
                return;
        }
    }
}
