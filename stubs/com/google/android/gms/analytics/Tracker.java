// Stand-in for the Google Analytics tracker (com.google.android.gms.analytics.Tracker): it keeps the
// fields set on it and sends each hit with them to the analytics service.
package com.google.android.gms.analytics;

import com.google.android.gms.internal.gtm.zzbx;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final zzbx service;
    private final Map<String, String> fields = new HashMap<>();

    Tracker(zzbx service) {
        this.service = service;
    }

    /** Sets a field sent with every later hit. */
    public void set(String key, String value) {
        fields.put(key, value);
    }

    /** Sends the hit's fields over the tracker's own; the hit's win where both have a key. */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        service.dispatch(hit);
    }
}
