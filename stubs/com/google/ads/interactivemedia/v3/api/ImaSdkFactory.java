// Stands in for the IMA SDK's factory (not served): the shared instance, settings, requests, display
// containers and loaders of the stand-in SDK.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public class ImaSdkFactory {
    private static final ImaSdkFactory instance = new ImaSdkFactory();

    public static ImaSdkFactory getInstance() {
        return instance;
    }

    public ImaSdkSettings createImaSdkSettings() {
        return new ImaSdkSettings();
    }

    public static AdDisplayContainer createAdDisplayContainer(ViewGroup container, VideoAdPlayer player) {
        AdDisplayContainer displayContainer = new AdDisplayContainer(player);
        displayContainer.setAdContainer(container);
        return displayContainer;
    }

    public StreamDisplayContainer createStreamDisplayContainer() {
        return new StreamDisplayContainer();
    }

    /**
     * The context and settings are ignored here, unlike the IMA SDK, whose loader is built with
     * them.
     */
    public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings, BaseDisplayContainer container) {
        return new AdsLoader(container);
    }

    public AdsRequest createAdsRequest() {
        return new AdsRequest();
    }

    public StreamRequest createLiveStreamRequest(String assetKey, String apiKey) {
        return new StreamRequest(assetKey, null, null, apiKey);
    }

    public StreamRequest createVodStreamRequest(String contentSourceId, String videoId, String apiKey) {
        return new StreamRequest(null, contentSourceId, videoId, apiKey);
    }
}
