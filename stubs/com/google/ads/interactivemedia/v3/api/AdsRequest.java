// Stands in for the IMA SDK's ads request (not served): holds what the callers set.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

/**
 * IMA's AdsRequest is an interface made by ImaSdkFactory, with many more settings; only these
 * three are kept here.
 */
public class AdsRequest {
    private String adTagUrl;
    private ContentProgressProvider contentProgressProvider;
    private boolean adWillPlayMuted;

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    public String getAdTagUrl() {
        return adTagUrl;
    }

    public void setContentProgressProvider(ContentProgressProvider provider) {
        this.contentProgressProvider = provider;
    }

    public ContentProgressProvider getContentProgressProvider() {
        return contentProgressProvider;
    }

    public void setAdWillPlayMuted(boolean adWillPlayMuted) {
        this.adWillPlayMuted = adWillPlayMuted;
    }

    public boolean getAdWillPlayMuted() {
        return adWillPlayMuted;
    }
}
