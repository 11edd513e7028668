/*
 * Shows the error panel. bind subscribes observers for the panel and its message and handles the
 * error code inline. The code line is blank when the code is null or negative; otherwise it is
 * formatted through the jw_error_code string.
 */
package com.jwplayer.ui.views;

import android.content.Context;

import app.playback.ErrorViewModel;
import app.ui.R;
import app.ui.ViewLayoutObserver;
import app.ui.ViewStateObserver;
import app.ui.ViewUpdateObserver;
import player.state.UiComponent;

/**
 * The panel shown over the player after an error or a setup error: the message and its code.
 */
public class ErrorView extends BaseControlView {
    public ErrorView(Context context) {
        super(context, R.layout.jw_error, UiComponent.ERROR);
    }

    @Override
    protected void bind(Object model) {
        // The model is kept only as a local, because no click handler here needs it after bind.
        ErrorViewModel viewModel = (ErrorViewModel) model;
        watch(viewModel.getEnabledState(), new ViewUpdateObserver(this, 1));
        watch(viewModel.getTitle(), new ViewStateObserver(this, 1));
        watch(viewModel.visibleState, new ViewLayoutObserver(this, 1));
        watch(viewModel.getIndex(), code -> {
            Integer value = (Integer) code;
            // For example, a code of -1 or null leaves the line empty, while 0 and above are
            // formatted into the string.
            text(findViewById(R.id.error_code), value == null || value < 0 ? "" : getResources().getString(R.string.jw_error_code, value));
        });
    }

    public static void setShown(ErrorView view, Boolean shown) {
        shown(view, shown);
    }

    public static void setMessage(ErrorView view, String message) {
        text(view.findViewById(R.id.error_message), message);
    }

    /** The controls event can hide the message while the panel stays. */
    public static void setMessageVisible(ErrorView view, Boolean visible) {
        // Null counts as visible, so the message shows unless it is hidden explicitly.
        shown(view.findViewById(R.id.error_message), visible == null || visible);
    }
}
