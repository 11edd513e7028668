// Stands in for the ads service behind the binder (no ad server is reached): an ad unit has an ad only
// once a run or test serves one for it, under a response id; any other unit gets no fill.
package com.google.android.gms.internal.ads;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdService {
    private static final Map<String, String> served = new ConcurrentHashMap<>();

    private AdService() {
    }

    public static void serve(String adUnitId, String responseId) {
        served.put(adUnitId, responseId);
    }

    /** The response id of the ad served for the unit, or null for no fill. */
    public static String responseFor(String adUnitId) {
        return served.get(adUnitId);
    }
}
