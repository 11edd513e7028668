/*
 * Mutable holder for the host and connection type. The host is kept through a weak reference, so
 * the tracker does not keep the activity alive.
 */
package app.analytics;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * What the player's analytics report about their host: the activity showing the player and the
 * connection category (0 other, 1 none, 2 wifi, 3 mobile).
 */
public final class AnalyticsTracker {
    public WeakReference<Activity> host;
    /**
     * Starts at 0, the "other" category, until setConnectionType runs.
     */
    public int connectionType;

    public void setHost(WeakReference<Activity> host) {
        this.host = host;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }
}
