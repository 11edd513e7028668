// Stands in for the IMA SDK's ad (not served): the one linear ad the stand-in reads from a VAST answer.
package com.google.ads.interactivemedia.v3.api;

public class Ad {
    private final String adId;
    private final String title;
    private final String contentType;
    private final double duration;
    private final AdPodInfo podInfo;

    public Ad(String adId, String title, String contentType, double duration, AdPodInfo podInfo) {
        this.adId = adId;
        this.title = title;
        this.contentType = contentType;
        this.duration = duration;
        this.podInfo = podInfo;
    }

    public String getAdId() {
        return adId;
    }

    public String getTitle() {
        return title;
    }

    public String getContentType() {
        return contentType;
    }

    public double getDuration() {
        return duration;
    }

    public boolean isLinear() {
        // Always true here, even for a nonlinear VAST ad; IMA's Ad reports whether the ad is
        // linear.
        return true;
    }

    public AdPodInfo getAdPodInfo() {
        return podInfo;
    }

    public String getUniversalAdIdRegistry() {
        return "unknown";
    }

    public String getUniversalAdIdValue() {
        return "unknown";
    }
}
