/*
 * Turns double taps on two child views of its layout into seeks through SideSeekViewModel. side
 * attaches one gesture detector per view, and seek picks the direction from the flag it was given.
 * Taps before bind sets the model are ignored, and bind ties the view's visibility to the model's
 * enabled state.
 */
package com.jwplayer.ui.views;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.playback.SideSeekViewModel;
import app.ui.CenterSeekObserver;
import app.ui.R;
import player.state.UiComponent;

/**
 * Double taps on the left or right third of the player seek 15 s back or forward.
 */
public class SideSeekView extends BaseControlView {
    private SideSeekViewModel viewModel;

    public SideSeekView(Context context) {
        super(context, R.layout.jw_side_seek, UiComponent.SIDE_SEEK);
        side(context, R.id.side_seek_back, false);
        side(context, R.id.side_seek_forward, true);
    }

    private void side(Context context, int id, boolean forward) {
        GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                // Returning true on the first touch claims the gesture; otherwise the detector
                // would get no further events of it and could never see a second tap.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                seek(forward);
                return true;
            }
        });
        // The listener returns the detector's answer, so the view consumes exactly the touches the
        // detector handles.
        findViewById(id).setOnTouchListener((View view, MotionEvent event) -> detector.onTouchEvent(event));
    }

    final void seek(boolean forward) {
        // Double taps before bind find no model and are dropped.
        if (viewModel == null) {
            return;
        }
        if (forward) {
            viewModel.seekForward();
        } else {
            viewModel.seekBackward();
        }
    }

    @Override
    protected void bind(Object model) {
        viewModel = (SideSeekViewModel) model;
        watch(viewModel.getEnabledState(), new CenterSeekObserver(this, 2));
    }

    public static void setShown(SideSeekView view, Boolean enabled) {
        shown(view, enabled);
    }
}
