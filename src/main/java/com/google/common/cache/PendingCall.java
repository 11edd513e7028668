/*
 * Packs a deferred call into a Runnable by storing two untyped arguments and a kind. The arguments
 * are cast only when run executes, so a wrong pairing fails at that point with a
 * ClassCastException, not at construction.
 */
package com.google.common.cache;

import com.google.android.gms.tasks.TaskCompletionSource;

import app.player3.ExoPlayerController;

import callbacks.CallbackQueue;

import java.util.List;

import app.result.IdResult;

import ads.omsdk.OmAdTracker;

/**
 * Runnable that defers one of four two-argument calls; the kind given at construction picks the
 * call, and first and second are cast to that call's parameter types.
 */
public final class PendingCall implements Runnable {
    public final Object first;
    public final Object second;
    // Selects which call run() makes.
    public final int kind;

    /**
     * Nothing is checked here. The caller must pair first and second with the kind the way run
     * expects.
     */
    public PendingCall(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Kinds 0, 1 and 2 are matched explicitly; every other value falls to the CallbackQueue
        // dispatch.
        switch (kind) {
            case 0: {
                ((RemovalListener)first).onRemoval((RemovalNotification)second);
                break;
            }
            case 1: {
                // A static call that takes the controller as an explicit first argument, with the
                // cue list as the second.
                ExoPlayerController.applyCues((ExoPlayerController)first, (List)second);
                break;
            }
            case 2: {
                ((OmAdTracker)first).onAdComplete((IdResult)second);
                break;
            }
            default: {
                // Runs every queued callback in order, then completes or fails the task.
                CallbackQueue.dispatch((CallbackQueue)first, (TaskCompletionSource)second);
            }
        }
    }
}
