// Stand-in for the Google Analytics singleton (com.google.android.gms.analytics.GoogleAnalytics): it
// creates trackers that hand their hits to the analytics service.
package com.google.android.gms.analytics;

import com.google.android.gms.internal.gtm.zzbx;

public class GoogleAnalytics {
    /** Read once by TrackingMethodCallHandler, which does nothing with it. */
    public static int marker;

    private final zzbx service;

    public GoogleAnalytics(zzbx service) {
        this.service = service;
    }

    /** A tracker for the property trackingId (its "&tid" field). */
    public Tracker newTracker(String trackingId) {
        Tracker tracker = new Tracker(service);
        tracker.set("&tid", trackingId);
        return tracker;
    }
}
