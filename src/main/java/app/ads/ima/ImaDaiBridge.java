/*
 * Exposes a JavaScript interface, added to the WebView under NAME, through which the page's DAI
 * plugin drives IMA dynamic ad insertion. Every interface method except
 * getPreviousCuePointForStreamTime posts its work to the handler. The posted static methods
 * create, start, pause, resume or dispose the session held in the volatile controller field. init
 * must run before requestStream, pauseAd or resumeAd, because those read controller without a null
 * check. Media events supply the IMA settings that later sessions and requests use. The page
 * learns a request's outcome through a finishedDaiRequest script call.
 */
package app.ads.ima;

import app.dispatch.EventBusHandle;
import app.dispatch.EventDispatcher;
import app.playersetup.ActionTask;
import app.serialization.StreamRequestParser;
import app.webplayer.CuePointListener;

import app.media.MediaEvent;
import app.media.MediaEventListener;

import app.imasource.ImaPlayerSource;

import player.script.ScriptRunner;

import controller.ItemList;

import progress.ContentProgressSource;
import progress.PlayerHolder;

import app.adevents.AdEventListener;

import captions.AdvertisingConfig;

import captions.VastAdvertisingConfig;

import overlay.AdUtils;

import player.bridge.PlayerEventListener;

import player.events.SetupEvent;

import videoads.VideoAdRequest;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.BaseManager;
import com.google.ads.interactivemedia.v3.api.CuePoint;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.StreamManager;
import com.google.ads.interactivemedia.v3.api.StreamRequest;
import com.jwplayer.lifecycle.LifecycleWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImaDaiBridge implements MediaEventListener {
    /** The name the page's DAI plugin calls this bridge by. */
    public static final String NAME = "DaiSdkBridge";
    private final EventBusHandle seekEventDispatcher;
    private final ItemList companionViewList;
    private final AdEventListener adEventListener;
    private final EventBusHandle playbackStateEventDispatcher;
    private final androidx.lifecycle.LifecycleOwner lifecycleOwner;
    private final LifecycleWrapper lifecycle;
    private final EventBusHandle playlistEventDispatcher;
    private final Context context;
    private final CuePointListener playerHost;
    private final StreamRequestParser streamRequestParser;
    private final ContentProgressSource videoPlayerHub;
    private final PlayerEventListener playbackController;
    private final ViewGroup container;
    private final Handler handler;
    /**
     * Volatile because getPreviousCuePointForStreamTime reads it on the JavaScript thread while
     * posted tasks replace it on the handler's thread. It is null before createSession and after
     * disposeSession.
     */
    private volatile ImaAdsController controller;
    final ScriptRunner scriptRunner;
    /**
     * Rebuilt by each media event, and null unless that event's advertising config is an
     * ImaPlayerSource. createSession and startStream each read it at the moment they run.
     */
    private ImaSdkSettings streamSettings;

    public ImaDaiBridge(ViewGroup container, WebView webView, Handler handler, Context context, LifecycleWrapper lifecycleWrapper,
                        CuePointListener playerHost, PlayerEventListener playbackController, ScriptRunner scriptRunner,
                        ImaStreamConfig imaStreamConfig, EventBusHandle playbackStateEventDispatcher, EventBusHandle playlistEventDispatcher,
                        EventBusHandle seekEventDispatcher, ItemList companionViewList, ContentProgressSource videoPlayerHub,
                        StreamRequestParser streamRequestParser, EventBusHandle setupBus,
                        AdEventListener adEventListener, androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        this.container = container;
        this.handler = handler;
        this.context = context;
        this.lifecycle = lifecycleWrapper;
        this.playerHost = playerHost;
        this.playbackController = playbackController;
        this.scriptRunner = scriptRunner;
        this.playbackStateEventDispatcher = playbackStateEventDispatcher;
        this.playlistEventDispatcher = playlistEventDispatcher;
        this.seekEventDispatcher = seekEventDispatcher;
        this.companionViewList = companionViewList;
        this.videoPlayerHub = videoPlayerHub;
        this.streamRequestParser = streamRequestParser;
        this.adEventListener = adEventListener;
        this.lifecycleOwner = lifecycleOwner;
        ((EventDispatcher) setupBus).addListener(SetupEvent.SETUP, this);
        // The interface is added in a posted task, so the page cannot call the bridge until the
        // handler has run it.
        handler.post(() -> webView.addJavascriptInterface(this, NAME));
    }

    /**
     * Tears the session down in this order: clear the ad-break flag, tell the loader content is
     * complete and detach the controller's loader listeners, destroy the stream manager,
     * unregister the event buses, then remove the player from the progress hub. A repeated call
     * does nothing, because controller is null by then.
     */
    public static void disposeSession(ImaDaiBridge bridge) {
        ImaAdsController controller = bridge.controller;
        if (controller != null) {
            controller.adBreakPlaying = false;
            AdsLoader adsLoader = controller.adsLoader;
            if (adsLoader != null) {
                // contentComplete is called while the controller is still registered, before its
                // error and loaded listeners are removed.
                adsLoader.contentComplete();
                controller.adsLoader.removeAdErrorListener(controller);
                controller.adsLoader.removeAdsLoadedListener(controller);
                controller.adsLoader = null;
            }
            BaseManager manager = controller.streamManager;
            if (manager != null) {
                manager.destroy();
                controller.streamManager = null;
            }
            controller.unregisterEventBuses();
            ImaVideoStreamPlayer player = controller.player;
            if (player != null) {
                ((PlayerHolder) player.playerHub).unregister(player);
            }
            // After this, pauseSession, resumeSession and startStream would dereference null until
            // createSession runs again.
            bridge.controller = null;
        }
    }

    /**
     * Parses the JSON request and starts a DAI stream. Malformed JSON is only logged and then
     * handled like a request that parses to null: the session's loader listeners and event buses
     * are released, no stream is requested, and the page is told the request failed. Requires
     * createSession to have run, because controller is read without a null check.
     */
    public static void startStream(ImaDaiBridge bridge, String requestJson, String requestId) {
        VideoAdRequest parse = null;
        try {
            parse = bridge.streamRequestParser.parse(new JSONObject(requestJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ImaAdsController controller = bridge.controller;
        // Copies the settings from the most recent media event onto the controller before
        // initializeAds, so a media event between init and requestStream still takes effect.
        controller.sdkSettings = bridge.streamSettings;
        controller.initializeAds();
        controller.registerEventBuses();
        if (parse != null) {
            // On a usable request, any previous stream is finished and destroyed before the new
            // one is requested.
            AdsLoader adsLoader = bridge.controller.adsLoader;
            if (adsLoader != null) {
                adsLoader.contentComplete();
            }
            BridgeCallback bridgeCallback = new BridgeCallback(bridge);
            ImaAdsController imaAdsController = bridge.controller;
            BaseManager manager = imaAdsController.streamManager;
            if (manager != null) {
                manager.destroy();
                imaAdsController.streamManager = null;
            }
            // The listeners are removed and then re-added, so a repeated request on the same
            // session leaves a single registration rather than stacking a second one.
            imaAdsController.adsLoader.removeAdErrorListener(imaAdsController);
            imaAdsController.adsLoader.removeAdsLoadedListener(imaAdsController);
            imaAdsController.adsLoader.addAdErrorListener(imaAdsController);
            imaAdsController.adsLoader.addAdsLoadedListener(imaAdsController);
            StreamRequest streamRequest = null;
            // An asset key selects a live request. Otherwise a VOD request needs both a CMS id and
            // a video id. With neither, streamRequest stays null and that null is what
            // requestStream receives.
            if (parse.getAssetKey() != null) {
                streamRequest = imaAdsController.sdkFactory.createLiveStreamRequest(parse.getAssetKey(), parse.getApiKey());
            } else if (!(parse.getCmsId() == null || parse.getVideoId() == null)) {
                streamRequest = imaAdsController.sdkFactory.createVodStreamRequest(parse.getCmsId(), parse.getVideoId(), parse.getApiKey());
            }
            if (streamRequest != null) {
                // Any stream type other than DASH, including null, gives HLS.
                streamRequest.setFormat(parse.getStreamType() == VideoAdRequest.StreamType.DASH ? StreamRequest.StreamFormat.DASH : StreamRequest.StreamFormat.HLS);
                if (parse.getAdTagParameters() != null) {
                    streamRequest.setAdTagParameters(parse.getAdTagParameters());
                }
            }
            imaAdsController.adsLoader.requestStream(streamRequest);
            // The callback goes to both the controller and the player.
            // ImaVideoStreamPlayer.loadUrl uses the player's copy once to report success for the
            // stream URL, then clears it.
            imaAdsController.pluginId = requestId;
            imaAdsController.pendingCallback = bridgeCallback;
            imaAdsController.player.pendingCallback = bridgeCallback;
            return;
        }
        // No usable request: the ad-break flag is cleared, the loader listeners are removed and
        // the page hears the request failed. The loader and controller are kept for a later
        // request.
        ImaAdsController sessionController = bridge.controller;
        sessionController.adBreakPlaying = false;
        AdsLoader sessionLoader = sessionController.adsLoader;
        if (sessionLoader != null) {
            sessionLoader.contentComplete();
            sessionController.adsLoader.removeAdErrorListener(sessionController);
            sessionController.adsLoader.removeAdsLoadedListener(sessionController);
        }
        sessionController.unregisterEventBuses();
        Objects.requireNonNull(sessionController.cuePointListener);
        // The request id is placed inside single quotes in the script as it stands, and false
        // marks the request as failed.
        bridge.scriptRunner.runScript("playerInstance.plugins.daiPluginSdk.finishedDaiRequest('" + requestId + "', false);", true, true);
    }

    public static void pauseSession(ImaDaiBridge bridge) {
        // Throws a NullPointerException if no session exists; the same holds for resumeSession.
        bridge.controller.onPause();
    }

    public static void resumeSession(ImaDaiBridge bridge) {
        bridge.controller.onResume();
    }

    /**
     * Builds a new player with an empty callback list and a new event handler, sharing the no-op
     * ads listener with the new controller. Any existing controller is replaced without being
     * disposed.
     */
    public static void createSession(ImaDaiBridge bridge) {
        List list = bridge.companionViewList.getItems();
        Context context = bridge.context;
        LifecycleWrapper lifecycleWrapper = bridge.lifecycle;
        CuePointListener cuePointListener = bridge.playerHost;
        PlayerEventListener playerEventListener = bridge.playbackController;
        EventBusHandle playbackStateEventDispatcher = bridge.playbackStateEventDispatcher;
        EventBusHandle playlistEventDispatcher = bridge.playlistEventDispatcher;
        EventBusHandle seekEventDispatcher = bridge.seekEventDispatcher;
        ViewGroup viewGroup = bridge.container;
        ContentProgressSource contentProgressSource = bridge.videoPlayerHub;
        // May be null when the last media event had no IMA config, or when no media event has
        // arrived yet.
        ImaSdkSettings imaSdkSettings = bridge.streamSettings;
        AdEventListener adEventListener = bridge.adEventListener;
        NoOpAdsListener adsListener = NoOpAdsListener.INSTANCE;
        ImaVideoStreamPlayer player = new ImaVideoStreamPlayer(new ArrayList(), adsListener, contentProgressSource, playlistEventDispatcher, playbackStateEventDispatcher, playerEventListener);
        ImaSdkFactory sdkFactory = ImaSdkFactory.getInstance();
        ImaAdEventHandler eventHandler = new ImaAdEventHandler(adEventListener);
        bridge.controller = new ImaAdsController(context, lifecycleWrapper, player, adsListener, cuePointListener, playbackStateEventDispatcher, playlistEventDispatcher, seekEventDispatcher, viewGroup, list, imaSdkSettings, eventHandler, sdkFactory);
    }

    @Override
    public final void onMediaEvent(MediaEvent mediaEvent) {
        // Reset first, so a config of any other kind, or none at all, leaves no IMA settings
        // behind.
        this.streamSettings = null;
        AdvertisingConfig captionConfig = mediaEvent.config.advertisingSettings;
        if (captionConfig instanceof ImaPlayerSource) {
            this.streamSettings = AdUtils.createImaSettings(ImaSdkFactory.getInstance(), ((ImaPlayerSource) captionConfig).imaSettings);
        } else if (captionConfig instanceof VastAdvertisingConfig) {
            // A VAST config also leaves the settings null.
            Objects.requireNonNull((VastAdvertisingConfig) captionConfig);
            this.streamSettings = null;
        }
    }

    @JavascriptInterface
    public final void destroy() {
        this.handler.post(() -> disposeSession(this));
    }

    /**
     * Runs on the JavaScript thread, not through handler. Returns an empty string when there is no
     * session or stream manager, no cue point before the time, or the cue point was already
     * played. Otherwise it returns JSON such as {"start":30.0,"end":45.0}. A failed put still
     * returns whatever keys were written.
     */
    @JavascriptInterface
    public final String getPreviousCuePointForStreamTime(int streamTime) {
        ImaAdsController controller = this.controller;
        // The field is read once into a local, so a concurrent dispose cannot null it between the
        // check and the call.
        StreamManager streamManager = controller != null ? controller.streamManager : null;
        if (streamManager == null) {
            return "";
        }
        CuePoint previousCuePoint = streamManager.getPreviousCuePointForStreamTime(streamTime);
        String result = "";
        // Both a missing cue point and one already played give the empty result.
        if (!(previousCuePoint == null || previousCuePoint.isPlayed())) {
            JSONObject cuePointJson = new JSONObject();
            try {
                cuePointJson.put("start", previousCuePoint.getStartTime());
                cuePointJson.put("end", previousCuePoint.getEndTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result = cuePointJson.toString();
        }
        return result;
    }

    @JavascriptInterface
    public final void init() {
        this.handler.post(() -> createSession(this));
    }

    @JavascriptInterface
    public final void pauseAd(boolean z) {
        // The boolean argument is not used; the posted ActionTask always receives the same code.
        this.handler.post(new ActionTask(this, 1));
    }

    @JavascriptInterface
    public final void requestStream(String requestJson, String requestId) {
        this.handler.post(() -> startStream(this, requestJson, requestId));
    }

    @JavascriptInterface
    public final void resumeAd() {
        this.handler.post(() -> resumeSession(this));
    }
}
