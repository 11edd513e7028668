package com.google.common.cache;

import com.google.android.gms.tasks.TaskCompletionSource;

import app.player3.ExoPlayerController;

import callbacks.CallbackQueue;

import java.util.List;

import app.result.IdResult;

import ads.omsdk.OmAdTracker;

/**
 * Runnable that defers one of four two-argument calls; the kind given at construction picks the
 * call, and c and d are cast to that call's parameter types.
 */
public final class PendingCall implements Runnable {
    public final Object c;
    public final Object d;
    // Selects which call run() makes.
    public final int b;

    public PendingCall(Object first, Object second, int kind) {
        this.b = kind;
        this.c = first;
        this.d = second;
    }

    @Override
    public final void run() {
        // Kinds 0, 1 and 2 are matched explicitly; every other value falls to the CallbackQueue
        // dispatch.
        switch (b) {
            case 0: {
                ((RemovalListener)c).onRemoval((RemovalNotification)d);
                break;
            }
            case 1: {
                ExoPlayerController.applyCues((ExoPlayerController)c, (List)d);
                break;
            }
            case 2: {
                ((OmAdTracker)c).onAdComplete((IdResult)d);
                break;
            }
            default: {
                CallbackQueue.dispatch((CallbackQueue)c, (TaskCompletionSource)d);
            }
        }
    }
}
