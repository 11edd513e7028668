/*
 * Immutable holder that bundles the context, host lifecycle and tracker so they travel together.
 * It registers nothing and starts no tracking on its own.
 */
package app.analytics;

import android.content.Context;

import com.jwplayer.lifecycle.LifecycleWrapper;

/**
 * The analytics session the web player opens when its page first reports ready: it keeps the
 * context, the host lifecycle and the tracker that reports the host and connection.
 */
public final class AnalyticsSession {
    public final Context context;
    public final LifecycleWrapper lifecycle;
    public final AnalyticsTracker tracker;

    public AnalyticsSession(Context context, LifecycleWrapper lifecycle, AnalyticsTracker tracker) {
        this.context = context;
        this.lifecycle = lifecycle;
        this.tracker = tracker;
    }
}
