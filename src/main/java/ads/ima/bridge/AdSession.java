/*
 * Reports one ad session's events to the listener inherited from AdEventReporter. The constructor
 * registers the session on its VideoAdPlayerImpl and wraps an AdDeliveryTask in a TaskGate tied to
 * the playlist and ad dispatchers. setCurrentAd reports the selected ad. AdBatchCounter counts
 * ads, including failed ones, up to its threshold; it then reports the batch and opens that gate.
 * Every event built here carries the player's current ad progress.
 */
package ads.ima.bridge;

import app.input.AdPodPositions;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;

import app.adevents.AdEventListener;

import app.dispatch.EventBusHandle;

import player.gate.TaskGate;

import java.util.Map;

public class AdSession extends AdEventReporter {
    private final VideoAdPlayerImpl videoPlayer;
    AdBatchCounter batchCounter;
    private int podType;
    private TaskGate contentGate;
    Ad currentAd;
    Ad lastAd;

    public final void setCurrentAd(final Ad currentAd) {
        this.currentAd = currentAd;
        this.listener.onAdSelected(this.buildEventData(this.currentAd, null));
    }

    @Override
    public final void onAdError(final AdErrorEvent adErrorEvent) {
        super.onAdError(adErrorEvent);
        // An error still counts as one ad, with null ad data, so a failing ad does not keep the
        // batch from completing.
        this.batchCounter.countAd(null);
    }

    public AdSession(final String tag, final AdEventListener listener, final EventBusHandle playlistEventDispatcher, final EventBusHandle adEventDispatcher, final VideoAdPlayerImpl adPlayer, final int podType, final int batchSize) {
        super(listener);
        this.currentAd = null;
        this.tag = tag;
        this.videoPlayer = adPlayer;
        this.podType = podType;
        // batchSize is the threshold. A value of zero or less means the batch never completes and
        // the gate is never opened from here.
        this.batchCounter = new AdBatchCounter(batchSize);
        // The player hands this session to each PositionTimer it creates.
        this.videoPlayer.session = this;
        this.contentGate = new TaskGate(playlistEventDispatcher, adEventDispatcher, new AdDeliveryTask(this));
    }

    @Override
    public final String buildEventData(final Ad ad, final Map map) {
        // Progress is read fresh for every event; getAdProgress also pushes that update to the
        // player's callbacks.
        this.videoProgress = this.videoPlayer.getAdProgress();
        this.client = "GOOGIMA_SDKS";
        return super.buildEventData(ad, map);
    }

    @Override
    protected final String describePodPosition(final AdPodInfo adPodInfo) {
        int podType;
        // Pod type 5 is taken from the pod's time offset.
        if ((podType = this.podType) == 5) {
            podType = AdPodPositions.parseOffset(adPodInfo.getTimeOffset() + "");
        }
        final String formatPodType = AdPodPositions.formatPodType(podType);
        return formatPodType;
    }

    /**
     * Counts ads and, once the threshold is reached, reports the batch and opens the content gate.
     */
    final class AdBatchCounter {
        int count;
        int threshold;

        public final void countAd(final Ad ad) {
            ++this.count;
            if (this.threshold > 0 && this.count >= this.threshold) {
                AdSession.this.listener.onBatchComplete(AdSession.this.buildEventData(ad, null));
                // Zeroing the threshold makes the batch fire at most once. With threshold 3, the
                // third call reports and opens the gate; later calls only increment count, because
                // threshold > 0 now fails.
                this.threshold = 0;
                this.count = 0;
                AdSession.this.contentGate.open();
            }
        }

        public AdBatchCounter(final int count) {
            this.count = 0;
            this.threshold = count;
        }
    }
}
