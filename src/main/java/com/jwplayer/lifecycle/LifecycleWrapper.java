/*
 * Lets AdsEventSink listeners follow an androidx Lifecycle without implementing the observer
 * interface themselves. Each listener is wrapped in a LifecycleObserverWrapper that forwards
 * lifecycle callbacks to it. The wrapper is kept in a concurrent map keyed by the listener and
 * then registered with the lifecycle. The lifecycle is held only weakly, so once it has been
 * collected, addListener does nothing. No method here removes observers.
 */
package com.jwplayer.lifecycle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.lifecycle.AdsEventSink;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LifecycleWrapper {

    /**
     * onStart, onResume, onPause, onStop and onDestroy are forwarded; onCreate does nothing.
     */
    public static class LifecycleObserverWrapper implements DefaultLifecycleObserver {
        private final AdsEventSink listener;

        public LifecycleObserverWrapper(final AdsEventSink listener) {
            this.listener = listener;
        }

        @Override
        public void onCreate(final LifecycleOwner owner) {
        }

        @Override
        public void onStart(final LifecycleOwner owner) {
            listener.onStart();
        }

        @Override
        public void onResume(final LifecycleOwner owner) {
            listener.onResume();
        }

        @Override
        public void onPause(final LifecycleOwner owner) {
            listener.onPause();
        }

        @Override
        public void onStop(final LifecycleOwner owner) {
            listener.onStop();
        }

        @Override
        public void onDestroy(final LifecycleOwner owner) {
            listener.onDestroy();
        }
    }

    private final Map observers;
    /**
     * The reference is weak so that this wrapper does not keep the lifecycle, or whatever owns it,
     * from being collected.
     */
    private final WeakReference owner;

    public LifecycleWrapper(final Lifecycle lifecycle) {
        // Keyed by listener: adding the same listener twice replaces its map entry, while a new
        // observer is still passed to lifecycle.addObserver each time.
        observers = new ConcurrentHashMap<AdsEventSink, DefaultLifecycleObserver>();
        owner = new WeakReference(lifecycle);
    }

    public final void addListener(final AdsEventSink listener) {
        final Lifecycle lifecycle = (Lifecycle) owner.get();
        // Returning here, before any wrapper is created, means nothing is stored for a lifecycle
        // that no longer exists.
        if (lifecycle == null) return;
        final DefaultLifecycleObserver lifecycleObserverWrapper = new LifecycleObserverWrapper(listener);
        observers.put(listener, lifecycleObserverWrapper);
        // Registration comes last. androidx replays the states the lifecycle has already reached
        // to a new observer, so a listener added after start still receives onStart.
        lifecycle.addObserver(lifecycleObserverWrapper);
    }
}
