/*
 * Keeps one saved orientation. Entering fullscreen records the activity's requested orientation
 * and forces landscape, and leaving hands the saved value back.
 */
package com.jwplayer.pub.api.fullscreen.delegates;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;

/**
 * Turns the activity to landscape for fullscreen and gives it back the orientation it asked for
 * before.
 */
public final class DeviceOrientationDelegate {
    private final Activity activity;
    private final Lifecycle lifecycle;
    private final Handler handler;
    /**
     * UNSPECIFIED until the first entry, so leaving fullscreen before ever entering gives the
     * orientation choice back to the system.
     */
    private int previousOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public DeviceOrientationDelegate(Activity activity, Lifecycle lifecycle, Handler handler) {
        this.activity = activity;
        this.lifecycle = lifecycle;
        this.handler = handler;
    }

    public final void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            previousOrientation = activity.getRequestedOrientation();
            // Sensor landscape lets the device's sensor pick either landscape side.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(previousOrientation);
        }
    }
}
