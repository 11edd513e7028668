/*
 * Plays IMA ads for a queue of VastTag items and reports their events. loadPlaylist queues the
 * items, advancePlaylist takes the next item and its tag URLs, and requestNextAd sends one tag
 * through a new AdsLoader, whose manager onAdsManagerLoaded then wires up. An ad error moves on to
 * the next tag, ALL_ADS_COMPLETED moves on to the next item, and once no items remain tryFinish
 * runs the unblockContent script. Events become listener calls through the shared AdSession, which
 * also keeps the batch count and the last ad. pendingItems, pendingTagUrls, currentItem,
 * adsManager and the flags are shared by all these steps.
 */
package ads.ima.bridge;

import app.dispatch.EventBusHandle;
import app.serialization.ConfigUtils;
import app.webplayer.CastablePlayerState;
import app.webplayer.CuePointListener;
import app.webplayer.PlayerStateListener;
import app.input.AdPodPositions;

import ads.gate.AdRequestGuard;
import query.QueryBuilder;
import app.adevents.AdEventListener;
import app.lifecycle.AdsEventSink;
import vast.VastTag;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.BaseManager;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.jwplayer.lifecycle.LifecycleWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImaAdsManager implements AdsLoader.AdsLoadedListener,
        AdsController, AdsEventSink {

    final VideoAdPlayerImpl adPlayer;
    final WebViewTracker webViewTracker;
    private ViewGroup adContainer;
    private ImaSdkSettings sdkSettings;
    private AdErrorEvent.AdErrorListener errorListener;
    private final ImaSdkFactory sdkFactory;
    private final ContentProgressAdapter progressProvider;
    private final AdsWebBridge playerInstance;
    private final CastablePlayerState adPlaybackConfig;
    private final EventBusHandle adEventDispatcher;
    private final EventBusHandle playlistEventDispatcher;
    private final AdEventListener listener;
    private Context context;
    /**
     * Items still to play. advancePlaylist reads and removes the head, and tryFinish treats an
     * empty queue as the end.
     */
    private CopyOnWriteArrayList pendingItems = new CopyOnWriteArrayList();
    /**
     * Pod position of the current item, replaced by ConfigUtils.positionOf each time an item
     * starts.
     */
    private int adPosition = 5;
    /**
     * Tag URLs of the current item not yet requested. requestNextAd takes them from the front.
     */
    private CopyOnWriteArrayList pendingTagUrls = new CopyOnWriteArrayList();
    /**
     * When set, the manager survives tryFinish, cue points are pushed to the player, and LOADED
     * reports position 1.
     */
    private boolean cueBased = false;
    private boolean autoStart = false;
    /**
     * False from each new request until that request's LOADED arrives.
     */
    private boolean adsLoaded = false;
    /**
     * Entitlement result. While it is false, loadPlaylist does nothing.
     */
    private boolean enabled = true;
    /**
     * Set when the manager is started or RESUMED arrives, and cleared by pause. pause and resume
     * act only while it is set.
     */
    private boolean playing = false;
    private AdsLoader adsLoader;
    private final AdRegistry registry;
    AdsManager adsManager;

    private VastTag currentItem;
    AdSession eventReporter;

    /**
     * Recurses with advancePlaylist: an empty tag list moves to the next item, whose tags are then
     * requested, until tryFinish ends the chain.
     */
    private void requestNextAd() {
        if (this.pendingTagUrls.size() <= 0) {
            advancePlaylist();
        } else {
            String tagUrl = (String) this.pendingTagUrls.get(0);
            this.pendingTagUrls.remove(0);
            // The session's tag is updated first, so events built from now on carry it.
            this.eventReporter.tag = tagUrl;
            AdsRequest adsRequest = this.sdkFactory.createAdsRequest();
            adsRequest.setAdTagUrl(tagUrl);
            // advancePlaylist set currentItem before calling this, so its custom params belong to
            // the tag being requested.
            Map<String, String> adVars = currentItem.getCustomParams();
            if (adVars != null && !adVars.isEmpty()) {
                String newUrl;
                String adUrl = adsRequest.getAdTagUrl();
                // Without cust_params, a new one is appended with each pair as key%3Dvalue%26, and
                // the trailing %26 is then cut. For a=1 then b=2 in iteration order, this adds
                // a%3D1%26b%3D2 after whatever QueryBuilder.start supplies.
                if (!adUrl.contains("cust_params=")) {
                    StringBuilder params = QueryBuilder.start("&",
                            "cust_params=");
                    for (Map.Entry<String, String> entry : adVars.entrySet()) {
                        params.append(entry.getKey()).append("%3D")
                                .append(entry.getValue())
                                .append("%26");
                    }
                    params.delete(params.length() - 3, params.length());
                    newUrl = adUrl
                            .concat(params.toString());
                } else {
                    // 12 is the length of "cust_params=", so start points at the first value
                    // character. Each pair is inserted there, so later pairs land before earlier
                    // ones: cust_params=x%3Dy with a=1 then b=2 becomes
                    // cust_params=b%3D2%26a%3D1%26x%3Dy.
                    int start = adUrl.indexOf("cust_params=") + 12;
                    StringBuilder builder = new StringBuilder(adUrl);
                    for (Map.Entry<String, String> entry : adVars.entrySet()) {
                        builder.insert(start, entry.getKey()
                                .concat("%3D")
                                .concat(entry.getValue())
                                .concat("%26"));
                    }
                    newUrl = builder.toString();
                }
                adsRequest.setAdTagUrl(newUrl);

            }
            // The SDK polls this provider for content progress. The muted flag is copied from the
            // player state at request time.
            adsRequest.setContentProgressProvider(progressProvider);
            adsRequest
                    .setAdWillPlayMuted(((PlayerStateListener) this.adPlaybackConfig).muted);
            // Reset so loadPlaylist cannot start a manager until this request's LOADED arrives.
            this.adsLoaded = false;
            // Each tag gets a fresh loader and display container over adContainer and adPlayer.
            // This object is the loaded listener, so the result arrives in onAdsManagerLoaded.
            this.adsLoader = sdkFactory.createAdsLoader(context, sdkSettings,
                    ImaSdkFactory.createAdDisplayContainer(adContainer, adPlayer));
            adsLoader.addAdErrorListener(errorListener);
            adsLoader.addAdsLoadedListener(this);
            adsLoader.requestAds(adsRequest);
        }
    }

    public ImaAdsManager(AdsWebBridge playerInstance,
            ImaSdkFactory sdkFactory,
            ContentProgressAdapter progressProvider,
            WebViewTracker webViewTracker,
            VideoAdPlayerImpl adPlayer,
            CuePointListener cuePointListener,
            CastablePlayerState adPlaybackConfig,
            EventBusHandle adEventDispatcher,
            EventBusHandle playlistEventDispatcher,
            AdRegistry registry,
            AdRequestGuard settingsProvider,
            ViewGroup adContainer,
            Context context,
            ImaSdkSettings sdkSettings,
            AdErrorEvent.AdErrorListener errorListener,
            LifecycleWrapper lifecycleWrapper,
            AdEventListener listener) {
        this.listener = listener;
        this.playerInstance = playerInstance;
        this.sdkFactory = sdkFactory;
        this.progressProvider = progressProvider;
        this.webViewTracker = webViewTracker;
        this.adPlayer = adPlayer;
        this.adPlaybackConfig = adPlaybackConfig;
        this.adEventDispatcher = adEventDispatcher;
        this.playlistEventDispatcher = playlistEventDispatcher;
        this.registry = registry;
        this.adContainer = adContainer;
        this.context = context;
        this.sdkSettings = sdkSettings;
        this.errorListener = errorListener;
        lifecycleWrapper.addListener(this);
    }

    /**
     * Finishes only when no item is left queued, ignoring any tags the current item still has. It
     * then unblocks content in the web player and destroys the manager unless the playlist is
     * cue-based. Returns whether it finished, so callers know to stop.
     */
    private boolean tryFinish() {
        if (this.pendingItems.size() <= 0) {
            this.playerInstance.scriptRunner.runScript("playerInstance.plugins.imaPluginSdk.unblockContent();", true, true);
            BaseManager adsManager = this.adsManager;
            if (adsManager != null && !this.cueBased) {
                adsManager.destroy();
                this.adsManager = null;
            }

            return true;
        } else {
            return false;
        }
    }

    private void advancePlaylist() {
        // The tracked WebView is detached from its parent first, even when playback ends here.
        WebView webView = this.webViewTracker.webView;
        if (webView != null) {
            this.webViewTracker.parent.removeView(webView);
        }

        // currentItem and adPosition are set before requestNextAd, which reads the item's custom
        // params. The item's tags replace any leftovers from the previous item.
        if (!this.tryFinish()) {
            VastTag item = (VastTag) this.pendingItems.get(0);
            this.currentItem = item;
            this.adPosition = ConfigUtils.positionOf(item);
            this.pendingTagUrls.clear();
            this.pendingTagUrls.addAll(item.getTagUrls());
            this.pendingItems.remove(0);
            this.requestNextAd();
        }
    }

    /**
     * Acts only while a manager exists and is marked playing.
     */
    @Override
    public final void resume() {
        if (this.playing && this.adsManager != null) {
            this.adsManager.resume();
        }
    }

    /**
     * False drops every queued item and autoStart, then tryFinish sees the empty queue and
     * unblocks content. True only allows later loads.
     */
    @Override
    public final void setAdsEnabled(boolean entitlement) {
        this.enabled = entitlement;
        if (!entitlement) {
            this.autoStart = false;
            this.pendingItems.clear();
            this.tryFinish();
        }
    }

    /**
     * The flag is cleared first, so a second pause call does nothing.
     */
    @Override
    public final void pause() {
        if (this.playing) {
            this.playing = false;
            if (this.adsManager != null) {
                this.adsManager.pause();
            }
        }
    }

    /**
     * items must hold at least one VastTag, since its first entry is read once ads are enabled.
     */
    public final void loadPlaylist(List items, boolean cueBased,
            boolean autoStart) {
        if (!this.enabled) {
            return;
        }
        registry.register(this);
        this.cueBased = cueBased;
        this.autoStart = autoStart;
        boolean reload = true;
        // A reload is skipped only when the first new item has a non-empty offset and matches the
        // current item's tags and offset. For example, current offset "pre" with tags [A] and a
        // new first item "pre" with [A] keeps the running session, while an empty offset always
        // reloads.
        if (this.currentItem != null) {
            boolean sameTags = this.currentItem.getTagUrls().equals(
                    ((VastTag) items.get(0)).getTagUrls());
            boolean noOffset = ((VastTag) items.get(0)).getOffset().equals("");
            boolean sameOffset = this.currentItem.getOffset()
                    .equals(((VastTag) items.get(0)).getOffset());
            if (!noOffset && sameTags && sameOffset) {
                reload = false;
            }
        }
        if (reload) {
            this.pendingItems.clear();
            this.pendingItems.addAll(items);
            VastTag item = (VastTag) items.get(0);
            int offset = ConfigUtils.positionOf(item);
            // One AdSession is shared with the ad player, built from the first item's first tag,
            // its pod position and the number of items.
            this.eventReporter = this.adPlayer.session = new AdSession(
                    ((String) item.getTagUrls().get(0)),
                    this.listener,
                    this.playlistEventDispatcher,
                    this.adEventDispatcher,
                    this.adPlayer,
                    offset,
                    items.size());
            // A live manager is destroyed before the new playlist's tags are requested.
            if (this.adsManager != null) {
                this.adsManager.destroy();
                this.adsManager = null;
            }
            this.advancePlaylist();
        } else {
            // Without a reload, the session's batch threshold can only grow to the new item count,
            // never shrink.
            AdSession.AdBatchCounter counter = this.eventReporter.batchCounter;
            int size = items.size();
            if (counter.threshold < size) {
                counter.threshold = size;
            }
            // The manager is started only when an ad has already loaded and it is still held.
            if (this.autoStart && this.adsLoaded && this.adsManager != null) {
                this.playing = true;
                this.adsManager.start();
            }

        }
    }

    void releaseLoader() {
        // Listeners are removed before release and the field is cleared, so a second call does
        // nothing.
        if (adsLoader != null) {
            adsLoader.removeAdErrorListener(errorListener);
            adsLoader.removeAdsLoadedListener(this);
            adsLoader.release();
            adsLoader = null;
        }
    }

    @Override
    public final void release() {
        releaseLoader();
    }

    /**
     * Wires listeners to the new manager, then calls init, pushes cue points when cue-based, and
     * only then stores the manager in adsManager.
     */
    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
        AdsManager manager = event.getAdsManager();
        // An ad error is reported through the session, then the item's next tag is requested, or
        // the next item when no tag is left.
        manager.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
            @Override
            public final void onAdError(AdErrorEvent event) {
                Log.e("IMADBG", "Ad Error: " + event.getError().getMessage());
                ImaAdsManager.this.eventReporter.onAdError(event);
                ImaAdsManager.this.requestNextAd();
            }
        });
        manager.addAdEventListener(new AdEvent.AdEventListener() {
            @Override
            public final void onAdEvent(AdEvent event) {
                if (!event.getType().equals(AdEvent.AdEventType.AD_PROGRESS)) {
                    Log.e("IMADBG", "Event: " + event.getType());
                }

                // Fields are read fresh on each event, so they reflect the item current at that
                // moment, and currentItem must not be null here.
                AdSession reporter = ImaAdsManager.this.eventReporter;
                int adPosition = ImaAdsManager.this.adPosition;
                String offset = ImaAdsManager.this.currentItem.getOffset();
                boolean cueBased = ImaAdsManager.this.cueBased;
                AdEvent.AdEventType type = event.getType();
                Ad ad = event.getAd();
                // This first switch reports to the listener. The second switch below drives
                // playback and the queue.
                switch (type) {
                    case LOG:
                        Objects.toString(event.getAdData());
                        break;
                    case LOADED: {
                        // Cue-based ads always report position 1. Both texts are lowercased with
                        // Locale.US, so they do not depend on the device locale.
                        adPosition = cueBased ? 1 : adPosition;
                        Map<String, String> adLoadedEventValues = new HashMap();
                        adLoadedEventValues.put("adposition", AdPodPositions.formatPodType(adPosition).toLowerCase(Locale.US));
                        adLoadedEventValues.put("offset", offset.toLowerCase(Locale.US));
                        reporter.listener.onLoaded(reporter.buildEventData(null, adLoadedEventValues));
                        break;
                    }
                    case COMPLETED:
                        // Completed and skipped ads clear lastAd and add to the session's batch
                        // count.
                        reporter.lastAd = null;
                        reporter.listener.onAdComplete(reporter.buildEventData(event.getAd(), null));
                        reporter.batchCounter.countAd(event.getAd());
                        break;
                    case CLICKED:
                        reporter.listener.onClick(reporter.buildEventData(event.getAd(), null));
                        break;
                    case SKIPPED:
                        reporter.lastAd = null;
                        reporter.listener.onSkip(reporter.buildEventData(event.getAd(), null));
                        reporter.batchCounter.countAd(event.getAd());
                        break;
                    case STARTED: {
                        // The batch threshold is raised to the pod's ad count when that is larger,
                        // e.g. from 2 to 3 for a pod of three.
                        AdPodInfo podInfo = ad.getAdPodInfo();
                        if (podInfo != null) {
                            AdSession.AdBatchCounter counter = reporter.batchCounter;
                            int totalAds = podInfo.getTotalAds();
                            if (counter.threshold < totalAds) {
                                counter.threshold = totalAds;
                            }
                        }

                        AdSession.AdBatchCounter counter = reporter.batchCounter;
                        // onStart fires only while the batch count is 0, that is, before any ad of
                        // the batch has completed or been skipped.
                        if (counter.count == 0) {
                            reporter.listener.onStart(reporter.buildEventData(event.getAd(), null));
                        }

                        reporter.lastAd = event.getAd();
                        reporter.setCurrentAd(event.getAd());
                    }
                    // a started ad is reported as playing as well
                    case RESUMED:
                        reporter.onAdPlay(event.getAd());
                        break;
                    case PAUSED:
                        reporter.onAdPause(event.getAd());
                        break;
                    case CONTENT_RESUME_REQUESTED:
                        // A lastAd that is still set means no COMPLETED or SKIPPED came for the
                        // started ad, so it is reported complete here.
                        if (reporter.lastAd != null) {
                            reporter.listener.onAdComplete(reporter.buildEventData(reporter.lastAd, null));
                        }
                        break;
                    default:
                        break;
                }

                switch (event.getType()) {
                    case LOADED:
                        // Uses the local manager, so autoStart works even if adsManager has not
                        // been assigned yet.
                        ImaAdsManager.this.adsLoaded = true;
                        if (ImaAdsManager.this.autoStart) {
                            ImaAdsManager.this.playing = true;
                            manager.start();
                        }
                        break;
                    case CONTENT_PAUSE_REQUESTED:
                        // Content stays blocked in the web player until tryFinish finds no items
                        // left.
                        ImaAdsManager.this.playerInstance.scriptRunner.runScript("playerInstance.plugins.imaPluginSdk.blockContent();", true, true);
                        break;
                    case CONTENT_RESUME_REQUESTED:
                        ImaAdsManager.this.tryFinish();
                        break;
                    case RESUMED:
                        ImaAdsManager.this.playing = true;
                        ImaAdsManager.this.adPlayer.resumePlayback();
                        break;
                    case ALL_ADS_COMPLETED:
                        // The finished item's loader is released before advancePlaylist moves to
                        // the next item or finishes.
                        ImaAdsManager.this.currentItem = null;
                        releaseLoader();
                        ImaAdsManager.this.advancePlaylist();
                        break;
                }
            }
        });
        manager.init();
        if (cueBased) {
            // Cue points come back as Float objects and are copied into a float array for the
            // player.
            List cuePoints = manager.getAdCuePoints();
            float[] cues = new float[cuePoints.size()];

            for (int i = 0; i < cuePoints.size(); i++) {
                cues[i] = (Float) cuePoints.get(i);
            }

            this.playerInstance.setCues(cues);
        }
        adsManager = manager;
    }
}
