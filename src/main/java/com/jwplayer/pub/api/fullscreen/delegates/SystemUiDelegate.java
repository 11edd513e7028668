/*
 * Switches one fixed set of system UI visibility flags on the decor view. setFullscreen is the
 * only operation, and it keeps no state of its own.
 */
package com.jwplayer.pub.api.fullscreen.delegates;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import androidx.lifecycle.Lifecycle;

/**
 * Hides the status and navigation bars over the fullscreen window and shows them again on exit.
 */
public final class SystemUiDelegate {
    /**
     * Fullscreen and hide-navigation hide the bars. Immersive-sticky lets a swipe reveal them
     * briefly without leaving the mode, and layout-stable keeps the content from moving as the
     * bars come and go.
     */
    static final int FULLSCREEN_FLAGS = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    private final Activity activity;
    private final Lifecycle lifecycle;
    private final Handler handler;
    private final View decorView;

    public SystemUiDelegate(Activity activity, Lifecycle lifecycle, Handler handler, View decorView) {
        this.activity = activity;
        this.lifecycle = lifecycle;
        this.handler = handler;
        this.decorView = decorView;
    }

    public final void setFullscreen(boolean fullscreen) {
        // SYSTEM_UI_FLAG_VISIBLE is 0, so it clears all of these flags at once.
        decorView.setSystemUiVisibility(fullscreen ? FULLSCREEN_FLAGS : View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
