// Stands in for the IMA SDK's ad event (not served): its type and the ad it is about.
package com.google.ads.interactivemedia.v3.api;

import java.util.Map;

public class AdEvent {
    public interface AdEventListener {
        void onAdEvent(AdEvent event);
    }

    public enum AdEventType {
        LOG, LOADED, CONTENT_PAUSE_REQUESTED, STARTED, AD_PROGRESS, FIRST_QUARTILE, MIDPOINT, THIRD_QUARTILE,
        PAUSED, RESUMED, CLICKED, SKIPPED, COMPLETED, CONTENT_RESUME_REQUESTED, ALL_ADS_COMPLETED,
        AD_BREAK_STARTED, AD_BREAK_ENDED, CUEPOINTS_CHANGED
    }

    private final AdEventType type;
    private final Ad ad;
    private final Map<String, String> adData;

    public AdEvent(AdEventType type, Ad ad, Map<String, String> adData) {
        this.type = type;
        this.ad = ad;
        this.adData = adData;
    }

    public AdEventType getType() {
        return type;
    }

    public Ad getAd() {
        return ad;
    }

    public Map<String, String> getAdData() {
        return adData;
    }
}
