// Stands in for the IMA SDK's DAI stream manager (not served): hands the stitched stream URL to the
// app's stream player and answers cue-point questions from the stream answer.
package com.google.ads.interactivemedia.v3.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StreamManager extends BaseManager {
    private final StreamDisplayContainer container;
    private final String streamUrl;
    private final String streamId;
    private final List<CuePoint> cuePoints;

    StreamManager(StreamDisplayContainer container, String streamUrl, String streamId, List<CuePoint> cuePoints) {
        this.container = container;
        this.streamUrl = streamUrl;
        this.streamId = streamId;
        this.cuePoints = cuePoints;
    }

    @Override
    public void init() {
        container.getVideoStreamPlayer().loadUrl(streamUrl, new ArrayList());
        fire(AdEvent.AdEventType.LOADED, null);
        fire(AdEvent.AdEventType.CUEPOINTS_CHANGED, null);
    }

    public String getStreamId() {
        return streamId;
    }

    public List<CuePoint> getCuePoints() {
        return Collections.unmodifiableList(cuePoints);
    }

    /** The last cue point that starts before the given stream time (seconds), or null. */
    public CuePoint getPreviousCuePointForStreamTime(double streamTime) {
        CuePoint previous = null;
        for (CuePoint cuePoint : cuePoints) {
            if (cuePoint.getStartTime() < streamTime) {
                previous = cuePoint;
            }
        }
        return previous;
    }

    /** No ad of a stitched stream is tracked outside a break. */
    public Ad getCurrentAd() {
        return null;
    }

    /**
     * This is always null here, while the IMA SDK gives the progress of the ad playing during a
     * stitched break.
     */
    public AdProgressInfo getAdProgressInfo() {
        return null;
    }
}
