// Stands in for the IMA SDK's DAI ad progress (not served): seconds into the current ad and its length.
package com.google.ads.interactivemedia.v3.api;

public class AdProgressInfo {
    private final double currentTime;
    private final double duration;

    public AdProgressInfo(double currentTime, double duration) {
        this.currentTime = currentTime;
        this.duration = duration;
    }

    public double getCurrentTime() {
        return currentTime;
    }

    public double getDuration() {
        return duration;
    }
}
