// Stands in for the IMA SDK's pod info (not served): position and size of an ad in its break.
package com.google.ads.interactivemedia.v3.api;

public class AdPodInfo {
    private final int adPosition;
    private final int totalAds;
    private final double timeOffset;
    private final double maxDuration;

    public AdPodInfo(int adPosition, int totalAds, double timeOffset, double maxDuration) {
        this.adPosition = adPosition;
        this.totalAds = totalAds;
        this.timeOffset = timeOffset;
        this.maxDuration = maxDuration;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public int getTotalAds() {
        return totalAds;
    }

    public double getTimeOffset() {
        return timeOffset;
    }

    public double getMaxDuration() {
        return maxDuration;
    }
}
