/*
 * Turns IMA DAI ad events into calls on an ad-event listener inherited from AdEventReporter.
 * onAdEvent stores the latest video progress and sends each handled event type to the matching
 * listener callback, with event data built by buildEventData. describePodPosition reads that
 * stored progress to classify a pod. Pause and resume toggle a playing flag that gates progress
 * reporting.
 */
package app.ads.ima;

import ads.ima.bridge.AdEventReporter;

import app.adevents.AdEventListener;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdProgressInfo;
import com.google.ads.interactivemedia.v3.api.StreamManager;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.Locale;
import java.util.Map;

public final class ImaAdEventHandler extends AdEventReporter {
    /**
     * Cleared by PAUSED and set again by RESUMED. While it is false, AD_PROGRESS events send
     * nothing.
     */
    boolean playing = true;

    public ImaAdEventHandler(AdEventListener adEventListener) {
        super(adEventListener);
        this.tag = "";
    }

    @Override // ads.ima.bridge.AdEventReporter
    public final String buildEventData(Ad ad, Map map) {
        // The client label is set on every call before delegating, so all event data built here
        // carries IMA_DAI.
        this.client = "IMA_DAI";
        return super.buildEventData(ad, map);
    }

    @Override // ads.ima.bridge.AdEventReporter
    public final String describePodPosition(AdPodInfo adPodInfo) {
        String str;
        // Offset 0 gives "pre". An offset plus max duration that reaches the stored stream
        // duration gives "post": for example, 570 + 30 against a duration of 600. Anything else
        // gives "mid". The duration comes from videoProgress, which onAdEvent overwrites on each
        // event.
        if (adPodInfo.getTimeOffset() == 0.0d) {
            str = "PRE";
        } else if (adPodInfo.getMaxDuration() + adPodInfo.getTimeOffset() >= this.videoProgress.getDuration()) {
            str = "POST";
        } else {
            str = "MID";
        }
        return str.toLowerCase(Locale.US);
    }

    public final void onAdEvent(AdEvent adEvent, VideoProgressUpdate videoProgressUpdate, StreamManager streamManager, Map map) {
        AdEvent.AdEventType type = adEvent.getType();
        Ad ad = adEvent.getAd();
        // Stored before the switch so that any pod position described while handling this event
        // uses this event's duration.
        this.videoProgress = videoProgressUpdate;
        switch (type) {
            case AD_PROGRESS:
                if (this.playing) {
                    // Progress comes from the stream manager's ad progress, not from the content
                    // progress passed in.
                    AdProgressInfo adProgressInfo = streamManager.getAdProgressInfo();
                    sendProgress(adProgressInfo.getCurrentTime(), adProgressInfo.getDuration());
                    return;
                }
                return;
            case COMPLETED:
                this.listener.onAdCompleted(buildEventData(ad, null));
                return;
            case CLICKED:
                this.listener.onAdClicked(buildEventData(ad, null));
                return;
            case SKIPPED:
                this.listener.onAdSkipped(buildEventData(ad, null));
                return;
            case STARTED:
                this.listener.onAdStarted(buildEventData(ad, null));
                onAdPlay(ad);
                return;
            case PAUSED:
                this.playing = false;
                onAdPause(ad);
                return;
            case RESUMED:
                this.playing = true;
                onAdPlay(ad);
                return;
            case AD_BREAK_STARTED:
                // Only the two ad-break events pass the caller's map into the event data; the
                // others pass null.
                this.listener.onAdBreakStarted(buildEventData(ad, map));
                return;
            case AD_BREAK_ENDED:
                this.listener.onAdBreakEnded(buildEventData(ad, map));
                return;
            default:
                return;
        }
    }
}
