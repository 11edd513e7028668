// Stands in for the IMA SDK's ad event (not served): its type and the ad it is about.
package com.google.ads.interactivemedia.v3.api;

import java.util.Map;

public interface AdEvent {
    interface AdEventListener {
        void onAdEvent(AdEvent event);
    }

    enum AdEventType {
        LOG, LOADED, CONTENT_PAUSE_REQUESTED, STARTED, AD_PROGRESS, FIRST_QUARTILE, MIDPOINT, THIRD_QUARTILE,
        PAUSED, RESUMED, CLICKED, SKIPPED, COMPLETED, CONTENT_RESUME_REQUESTED, ALL_ADS_COMPLETED,
        AD_BREAK_STARTED, AD_BREAK_ENDED, CUEPOINTS_CHANGED
    }

    AdEventType getType();

    Ad getAd();

    Map<String, String> getAdData();
}
