// Stands in for the IMA SDK's loaded event (not served): the ads manager (VAST) or stream manager (DAI).
package com.google.ads.interactivemedia.v3.api;

public class AdsManagerLoadedEvent {
    private final AdsManager adsManager;
    private final StreamManager streamManager;

    AdsManagerLoadedEvent(AdsManager adsManager, StreamManager streamManager) {
        this.adsManager = adsManager;
        this.streamManager = streamManager;
    }

    public AdsManager getAdsManager() {
        return adsManager;
    }

    public StreamManager getStreamManager() {
        return streamManager;
    }
}
