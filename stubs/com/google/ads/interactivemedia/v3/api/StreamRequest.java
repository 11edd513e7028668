// Stands in for the IMA SDK's DAI stream request (not served): a live asset key or a VOD content and
// video id, plus the format and ad tag parameters the callers set.
package com.google.ads.interactivemedia.v3.api;

import java.util.Map;

public class StreamRequest {
    public enum StreamFormat { HLS, DASH }

    private final String assetKey;
    private final String contentSourceId;
    private final String videoId;
    private final String apiKey;
    private StreamFormat format = StreamFormat.HLS;
    private Map<String, String> adTagParameters;

    StreamRequest(String assetKey, String contentSourceId, String videoId, String apiKey) {
        this.assetKey = assetKey;
        this.contentSourceId = contentSourceId;
        this.videoId = videoId;
        this.apiKey = apiKey;
    }

    public String getAssetKey() {
        return assetKey;
    }

    public String getContentSourceId() {
        return contentSourceId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setFormat(StreamFormat format) {
        this.format = format;
    }

    public StreamFormat getFormat() {
        return format;
    }

    public void setAdTagParameters(Map<String, String> adTagParameters) {
        this.adTagParameters = adTagParameters;
    }

    public Map<String, String> getAdTagParameters() {
        return adTagParameters;
    }
}
