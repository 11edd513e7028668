// Stands in for the IMA SDK's DAI stream player interface (not served): the app loads the stitched
// stream URL and passes timed metadata back.
package com.google.ads.interactivemedia.v3.api.player;

import java.util.List;

public interface VideoStreamPlayer extends ContentProgressProvider {
    interface VideoStreamPlayerCallback {
        void onUserTextReceived(String text);
    }

    void loadUrl(String url, List subtitles);

    void addCallback(VideoStreamPlayerCallback callback);

    void removeCallback(VideoStreamPlayerCallback callback);

    void pause();

    void resume();

    void seek(long timeMs);

    int getVolume();

    void onAdBreakStarted();

    void onAdBreakEnded();

    void onAdPeriodStarted();

    void onAdPeriodEnded();
}
