// Stands in for the IMA SDK's client-side ads manager (not served): plays the one ad of a VAST answer
// on the app's VideoAdPlayer and turns the player's callbacks into ad events.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.Collections;
import java.util.List;

public class AdsManager extends BaseManager implements VideoAdPlayer.VideoAdPlayerCallback {
    private final VideoAdPlayer player;
    private final Ad ad;
    private final AdMediaInfo media;
    private boolean started;

    AdsManager(VideoAdPlayer player, Ad ad, AdMediaInfo media) {
        this.player = player;
        this.ad = ad;
        this.media = media;
        player.addCallback(this);
    }

    @Override
    public void init() {
        fire(AdEvent.AdEventType.LOADED, ad);
    }

    public void start() {
        fire(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED, ad);
        player.loadAd(media, ad.getAdPodInfo());
        player.playAd(media);
    }

    public void pause() {
        player.pauseAd(media);
    }

    public void resume() {
        player.playAd(media);
    }

    public void skip() {
        player.stopAd(media);
        fire(AdEvent.AdEventType.SKIPPED, ad);
        endBreak();
    }

    /** The ad break offsets in seconds: the single ad is a preroll. */
    public List<Float> getAdCuePoints() {
        return Collections.singletonList(0f);
    }

    @Override
    public void destroy() {
        super.destroy();
        player.removeCallback(this);
    }

    private void endBreak() {
        fire(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED, ad);
        fire(AdEvent.AdEventType.ALL_ADS_COMPLETED, null);
    }

    @Override
    public void onPlay(AdMediaInfo m) {
        if (!started) {
            started = true;
            fire(AdEvent.AdEventType.STARTED, ad);
        } else {
            fire(AdEvent.AdEventType.RESUMED, ad);
        }
    }

    @Override
    public void onResume(AdMediaInfo m) {
        fire(AdEvent.AdEventType.RESUMED, ad);
    }

    @Override
    public void onPause(AdMediaInfo m) {
        fire(AdEvent.AdEventType.PAUSED, ad);
    }

    @Override
    public void onEnded(AdMediaInfo m) {
        fire(AdEvent.AdEventType.COMPLETED, ad);
        endBreak();
    }

    @Override
    public void onError(AdMediaInfo m) {
        fireError(new AdError(AdError.AdErrorCode.VIDEO_PLAY_ERROR, "The ad media could not be played"));
    }

    @Override
    public void onVolumeChanged(AdMediaInfo m, int volume) {
    }

    @Override
    public void onAdProgress(AdMediaInfo m, VideoProgressUpdate update) {
    }
}
