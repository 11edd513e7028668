/*
 * Collects LifecycleListener objects and calls their onDestroy when the observed lifecycle is
 * destroyed. The constructor registers this object with the lifecycle. registerListener keeps a
 * listener for only one event flag and ignores every other accepted flag.
 */
package com.longtailvideo.jwplayer.utils.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import observers.LifecycleListener;

public class LifecycleEventDispatcher implements LifecycleObserver {

    private List listeners;

    public LifecycleEventDispatcher(final Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        listeners = new ArrayList();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        final Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            LifecycleListener lifecycleListener = (LifecycleListener) iterator.next();
            lifecycleListener.onDestroy();
        }
    }

    public final void registerListener(final int flag, final LifecycleListener lifecycleListener) {
        int[] cases = LifecycleEventDispatcher$SwitchMap.map;
        // Flags are 1-based positions. Zero raises a NullPointerException through throw null.
        if (flag == 0) {
            throw null;
        }
        // Flag 6 reads map[5], which holds 6, so only that flag stores the listener. For example,
        // flag 2 reads 2 and falls to the default branch.
        switch (cases[flag - 1]) {
            case 6: {
                listeners.add(lifecycleListener);
                break;
            }
            default:
                break;
        }
    }
}
