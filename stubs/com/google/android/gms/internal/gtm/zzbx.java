// Stand-in for the Google Analytics service (com.google.android.gms.internal.gtm.zzbx): zzg(context) is
// the process-wide service, zzc() its analytics client. Instead of sending hits to the analytics
// servers, it records each hit handed to it, in order.
package com.google.android.gms.internal.gtm;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class zzbx {
    private static zzbx service;

    private final GoogleAnalytics client = new GoogleAnalytics(this);
    private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<>());

    public static synchronized zzbx zzg(Context context) {
        if (service == null) {
            service = new zzbx();
        }
        return service;
    }

    public GoogleAnalytics zzc() {
        return client;
    }

    /** The transport: keeps a copy of the hit. */
    public void dispatch(Map<String, String> hit) {
        hits.add(new HashMap<>(hit));
    }

    /** The hits dispatched so far. */
    public List<Map<String, String>> hits() {
        return hits;
    }
}
