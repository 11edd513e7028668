// Stands in for the IMA SDK's client-side ads manager (not served): plays the ads of a VAST answer one
// after another on the app's VideoAdPlayer and turns the player's callbacks about each ad's media into
// ad events, which (as from the SDK) reach the listeners later on the main looper.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.Collections;
import java.util.List;

public class AdsManager extends BaseManager implements VideoAdPlayer.VideoAdPlayerCallback {
    private final VideoAdPlayer player;
    private final List<Ad> ads;
    private final List<AdMediaInfo> medias;
    private int current;
    private Ad ad;
    private AdMediaInfo media;
    private boolean started;
    private final Handler handler = new Handler(Looper.getMainLooper());

    AdsManager(VideoAdPlayer player, List<Ad> ads, List<AdMediaInfo> medias) {
        this.player = player;
        this.ads = ads;
        this.medias = medias;
        this.ad = ads.get(0);
        this.media = medias.get(0);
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

    /**
     * Skips at once even if the ad is not skippable; IMA's skip takes effect only for a skippable
     * ad past its skip offset.
     */
    public void skip() {
        player.stopAd(media);
        fire(AdEvent.AdEventType.SKIPPED, ad);
        next();
    }

    /** Plays the pod's next ad, or ends the break after the last. */
    private void next() {
        if (++current == ads.size()) {
            endBreak();
            return;
        }
        ad = ads.get(current);
        media = medias.get(current);
        started = false;
        player.loadAd(media, ad.getAdPodInfo());
        player.playAd(media);
    }

    /** The ad break offsets in seconds: the break is a preroll. */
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
        if (m != media) {
            return;
        }
        handler.post(() -> {
            if (!started) {
                started = true;
                fire(AdEvent.AdEventType.STARTED, ad);
            } else {
                fire(AdEvent.AdEventType.RESUMED, ad);
            }
        });
    }

    @Override
    public void onResume(AdMediaInfo m) {
        if (m != media) {
            return;
        }
        handler.post(() -> fire(AdEvent.AdEventType.RESUMED, ad));
    }

    @Override
    public void onPause(AdMediaInfo m) {
        if (m != media) {
            return;
        }
        handler.post(() -> fire(AdEvent.AdEventType.PAUSED, ad));
    }

    @Override
    public void onEnded(AdMediaInfo m) {
        if (m != media) {
            return;
        }
        // As the SDK does, an ad that has ended is stopped before the next one is loaded.
        handler.post(() -> {
            fire(AdEvent.AdEventType.COMPLETED, ad);
            player.stopAd(media);
            next();
        });
    }

    @Override
    public void onError(AdMediaInfo m) {
        if (m != media) {
            return;
        }
        handler.post(() -> fireError(new AdError(AdError.AdErrorCode.VIDEO_PLAY_ERROR, "The ad media could not be played")));
    }

    @Override
    public void onVolumeChanged(AdMediaInfo m, int volume) {
    }

    @Override
    public void onAdProgress(AdMediaInfo m, VideoProgressUpdate update) {
    }
}
