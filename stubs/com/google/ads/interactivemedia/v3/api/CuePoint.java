// Stands in for the IMA SDK's DAI cue point (not served): an ad break's start and end in stream seconds,
// and whether its break has played (the stand-in plays no stitched break, so none has).
package com.google.ads.interactivemedia.v3.api;

public class CuePoint {
    private final double startTime;
    private final double endTime;
    private boolean played;

    public CuePoint(double startTime, double endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public double getStartTime() {
        return startTime;
    }

    public double getEndTime() {
        return endTime;
    }

    public boolean isPlayed() {
        return played;
    }
}
