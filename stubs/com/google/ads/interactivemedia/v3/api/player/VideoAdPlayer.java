// Stands in for the IMA SDK's ad player interface (not served): the app plays the ad media the SDK
// hands it and reports back through the callbacks.
package com.google.ads.interactivemedia.v3.api.player;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;

public interface VideoAdPlayer {
    interface VideoAdPlayerCallback {
        void onPlay(AdMediaInfo media);

        void onResume(AdMediaInfo media);

        void onPause(AdMediaInfo media);

        void onEnded(AdMediaInfo media);

        void onError(AdMediaInfo media);

        void onVolumeChanged(AdMediaInfo media, int volume);

        void onAdProgress(AdMediaInfo media, VideoProgressUpdate update);
    }

    void loadAd(AdMediaInfo media, AdPodInfo podInfo);

    void playAd(AdMediaInfo media);

    void pauseAd(AdMediaInfo media);

    void stopAd(AdMediaInfo media);

    void release();

    void addCallback(VideoAdPlayerCallback callback);

    void removeCallback(VideoAdPlayerCallback callback);

    VideoProgressUpdate getAdProgress();

    int getVolume();
}
