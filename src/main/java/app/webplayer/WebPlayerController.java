/*
 * Drives a web player inside a WebView: it turns a PlayerConfig into a setup script, works out
 * which license features that config needs, and hands both to WebJavascriptBridge. The script runs
 * at once, or is stored as pendingQueue.current while the bridge has no webSettings. The READY
 * event sets bridge.ready, flushes scripts queued before it and fills in the analytics host and
 * connection type. Pause, host-pause and some cast events share onPlayerStopped, which saves the
 * paused flag and the last player state; onResume reads them to decide whether to restart
 * playback.
 */
package app.webplayer;

import listeners.ReadyListener;

import app.dispatch.CastEventDispatcher;
import app.dispatch.SeekEventDispatcher;
import app.dispatch.PlaylistEventDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.dispatch.SetupEventDispatcher;
import app.dispatch.VisibilityEventDispatcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import com.jwplayer.lifecycle.LifecycleWrapper;
import com.jwplayer.ui.views.ControlsContainerView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.result.DoubleOnlyResult;
import app.result.FlagResult;

import app.lifecycle.AdsEventSink;
import app.ads.ima.DispatchRunnable;
import assets.AnalyticsValues;
import app.analytics.AnalyticsSession;
import app.analytics.AnalyticsTracker;
import app.analytics.CastConfig;
import app.cast.CastDeviceList;
import app.connectivity.ConnectionMonitor;
import app.player.bridge.ErrorReportBridge;
import app.events.PlayerEventObserver;
import progress.ContentProgressSource;
import progress.PlayerHolder;
import controller.ItemList;
import app.lifecycle.CastSessionListener;
import app.lifecycle.HostLifecycleListener;
import player.modules.ModuleChecker;
import player.modules.OptionalModule;
import app.plugins.PluginRegistry;
import app.provider.PlayerProvider;
import app.related.RelatedFeedController;
import app.playlist.PlaylistItem;
import app.scripts.Scripts;
import app.serialization.PlayerConfigMapper;
import app.serialization.StreamFormatMapper;
import app.session.FullscreenRequests;
import player.core.NativeMediaProvider;
import app.context.ContextHolder;
import app.tracking.AdTracker;
import app.transform.ConfigRegistrar;
import app.transform.ConfigTransformer;
import app.ui.ActivityUtils;
import app.media.MediaEvent;

import player.bridge.PlayerEventListener;
import captions.AdvertisingConfig;
import player.config.PlayerConfig;
import player.config.NextUpConfig;
import app.imasource.ImaPlayerSource;
import player.events.CastEvent;
import player.events.SetupEvent;
import player.pip.PipController;

import license.LicenseChecker;
import license.LicenseFeature;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebPlayerController implements AdsEventSink, HostLifecycleListener, CastSessionListener, CuePointListener, ReadyListener, listeners.CastListener {
    private final Context context;
    private final WebView webView;
    private final Handler mainHandler;
    private final PlayerProvider configProvider;
    private final SetupEventDispatcher eventBus;
    private CastConfig castConfig;
    private final ContextHolder localeProvider;
    private final PluginRegistry pluginRegistry;
    /** Answers the page's WebResultHandler.getCues; holds the cue listeners (ControlbarViewModel) the cues go to. */
    public final WebResultHandler playerEvents;
    public final WebJavascriptBridge bridge;
    public final ScriptEmitter scriptEmitter;
    private final PlayerConfigMapper jsonSerializer;
    private final LifecycleWrapper lifecycle;
    public final ContentProgressSource playerProvider;
    public com.jwplayer.cast.CastState castSessionHolder;
    private AnalyticsSession analyticsSession;
    private final PlayerEventListener playbackController;
    public final PlayerStateListener playerStateHolder;
    private final AnalyticsTracker analyticsTracker;
    private ControlsContainerView controlsViewController;
    /**
     * While null, every stop pauses both playback and the WebView.
     */
    public PipController pipController;
    public final FullscreenRequests fullscreenRequests;
    private final AnalyticsValues hostValues;
    public CastDeviceList castDeviceList;
    private RelatedFeedController relatedFeedController;
    /**
     * Copied from playerStateHolder.state only on the first stop of a pause; onResume calls play
     * only when paused and this value is 3.
     */
    private boolean paused = false;
    private int lastPlayerState = 1;

    /**
     * Registers the result handler with the page and this controller as lifecycle, CAST and READY
     * listener; setup runs here only when the config already has a playlist.
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    public WebPlayerController(Context context, LifecycleWrapper lifecycle, Handler mainHandler, WebView webView, PlayerProvider configProvider, PlayerConfig playerConfig, ErrorReportBridge playbackBridge, PlaybackEventDispatcher errorDispatcher, PlaylistEventDispatcher playerDispatcher, SeekEventDispatcher captionDispatcher, VisibilityEventDispatcher viewableDispatcher, SetupEventDispatcher eventBus, CastEventDispatcher castDispatcher, PlayerStateListener playerStateHolder, FullscreenRequests fullscreenRequests, ItemList itemList, AnalyticsValues hostValues, AdTracker adTracker, AnalyticsTracker analyticsTracker, CastConfig castConfig, ContextHolder localeProvider, PluginRegistry pluginRegistry, WebJavascriptBridge bridge, JsEventEmitter scriptEmitter, CastListener castListener, ModuleChecker moduleChecker, ConnectionMonitor connectionMonitor, PlayerConfigMapper jsonSerializer, CastDeviceList castDeviceList, ControlsContainerView controlsViewController, RelatedFeedController relatedFeedController, com.jwplayer.cast.CastState castSessionHolder, ContentProgressSource playerProvider, NativeMediaProvider nativePlayer, PlayerEventListener playbackController, PlayerEventObserver eventObserver) {
        this.context = context;
        this.lifecycle = lifecycle;
        this.mainHandler = mainHandler;
        this.webView = webView;
        this.configProvider = configProvider;
        this.eventBus = eventBus;
        this.playerStateHolder = playerStateHolder;
        this.fullscreenRequests = fullscreenRequests;
        this.hostValues = hostValues;
        this.analyticsTracker = analyticsTracker;
        this.castConfig = castConfig;
        this.localeProvider = localeProvider;
        this.pluginRegistry = pluginRegistry;
        this.bridge = bridge;
        this.scriptEmitter = scriptEmitter;
        this.jsonSerializer = jsonSerializer;
        this.castDeviceList = castDeviceList;
        this.controlsViewController = controlsViewController;
        this.relatedFeedController = relatedFeedController;
        this.playerProvider = playerProvider;
        this.castSessionHolder = castSessionHolder;
        this.playbackController = playbackController;
        this.playerEvents = new WebResultHandler(mainHandler);
        // Page scripts reach playerEvents under WebResultHandler.NAME.
        webView.addJavascriptInterface(this.playerEvents, WebResultHandler.NAME);

        lifecycle.addListener(this);

        castDispatcher.addListener(CastEvent.CAST, this);
        eventBus.addListener(SetupEvent.READY, this);

        new ConfigRegistrar(lifecycle, playerDispatcher);

        // Without a playlist, the bridge gets no setup script until setupPlayer is called
        // directly.
        if (playerConfig.playlist != null) {
            setupPlayer(playerConfig);
        }
    }

    /**
     * Shared by onPause, onHostPause and onCast. It records the paused flag and the
     * current state so that onResume can decide whether to restart playback.
     */
    private void onPlayerStopped() {
        // A second stop while paused keeps the state saved by the first, for onResume.
        if (!this.paused) {
            this.lastPlayerState = playerStateHolder.state;
        }
        this.paused = true;

        // Both the posted task and the later pause are skipped while the activity is in
        // picture-in-picture mode. Without a pipController, both run.
        if (this.webView != null && (this.pipController == null || this.pipController.activity == null || !this.pipController.isPipSupported() || !this.pipController.activity.isInPictureInPictureMode())) {
            this.mainHandler.post(() -> pauseWebView(this));
        }

        // Runs on every stop, including in picture-in-picture mode, and clears the page's stored
        // mute entry.
        this.webView.evaluateJavascript("localStorage.removeItem('jwplayer.mute');", null);

        // Playback keeps running while the activity is in picture-in-picture mode.
        if (this.pipController == null || this.pipController.activity == null || !this.pipController.isPipSupported() || !this.pipController.activity.isInPictureInPictureMode()) {
            ((player.bridge.PlayerController) this.playbackController).pause();
        }
    }

    /**
     * Called from the task posted by onPlayerStopped, so WebView.onPause runs on the main
     * handler's thread.
     */
    public static void pauseWebView(WebPlayerController webPlayerController) {
        webPlayerController.webView.onPause();
    }

    public static void destroyWebView(WebPlayerController webPlayerController) {
        webPlayerController.webView.destroy();
    }

    // ── Player setup ──────────────────────────────────────────────────────────

    public final void setupPlayer(PlayerConfig playerConfig) {
        PlayerConfig.Builder builder = new PlayerConfig.Builder(playerConfig);

        // With a connected cast session, the start index becomes the remote player's current item,
        // so the web player starts where casting is.
        if (this.castSessionHolder != null && this.castSessionHolder.isConnected()) {
            builder.setStartIndex(this.castSessionHolder.remote.getCurrentItemIndex());
        }

        PlayerConfig playerConfig2 = builder.build();

        int licenseLevel = LicenseChecker.NO_LICENSE;
        LicenseFeature check = LicenseFeature.IMA_DAI;
        // Collects the needed license features in the order ADS, DRM, IMA_DAI, each added at most
        // once; runScript later drops the setup script if any of them fails.
        LinkedList linkedList = new LinkedList();
        boolean any = false;
        AdvertisingConfig advertising = playerConfig2.advertisingSettings;
        List<PlaylistItem> items = playerConfig2.playlist;
        // Advertising settings alone give ADS; without them, the first item with non-null captions
        // does, e.g. items [no captions, captions] stop at the second.
        if (advertising != null) {
            any = true;
        } else if (items != null) {
            Iterator<PlaylistItem> it = items.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                if (it.next().captions != null) {
                    any = true;
                    break;
                }
            }
        }
        if (any) {
            linkedList.add(LicenseFeature.ADS);
        }

        List<PlaylistItem> drmItems = playerConfig2.playlist;
        boolean anyDrm = false;
        if (drmItems != null) {
            Iterator<PlaylistItem> it = drmItems.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                // The first item with drm set is enough for DRM.
                if (it.next().drm != null) {
                    anyDrm = true;
                    break;
                }
            }
        }
        if (anyDrm) {
            linkedList.add(LicenseFeature.DRM);
        }

        boolean anyImaDai = false;
        AdvertisingConfig daiAdvertising = playerConfig2.advertisingSettings;
        // An ImaPlayerSource advertising config adds IMA_DAI; only without one does an item with
        // adSchedule add it, so it never appears twice.
        if (daiAdvertising != null && (daiAdvertising instanceof ImaPlayerSource)) {
            linkedList.add(check);
            anyImaDai = true;
        }

        if (!anyImaDai) {
            List<PlaylistItem> daiItems = playerConfig2.playlist;
            if (daiItems != null) {
                Iterator<PlaylistItem> it = daiItems.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    if (it.next().adSchedule != null) {
                        linkedList.add(check);
                        break;
                    }
                }
            }
        }

        // For example, advertising set, one DRM item, no ImaPlayerSource and no adSchedule gives
        // [ADS, DRM].
        LicenseFeature[] licenseFeatures = (LicenseFeature[]) linkedList.toArray(new LicenseFeature[linkedList.size()]);

        // Clear ready before stopping, so scripts queued with queuePending wait for the next
        // onReady rather than running against the old player.
        bridge.ready = false;
        playerStateHolder.config = playerConfig2;
        ((NativeMediaProvider) ((PlayerHolder) this.playerProvider).getPlayer()).stop();
        // The new config is stored before the native player is stopped and the state holder reset.
        playerStateHolder.reset();

        // Relaunch related item models for your new playlist.
        relatedFeedController.mediaItem = null;
        NextUpConfig playlist = playerConfig2.nextUp;
        // Without nextUp, mediaItem stays null and initialize is not called.
        if (playlist != null) {
            relatedFeedController.initialize(playlist);
        }

        OptionalModule type = OptionalModule.IMA;
        // The probe runs only while loaded is false, so a found module stays cached in the enum
        // across setups while a missing one is probed again each time.
        if (!type.loaded) {
            type.loaded = ModuleChecker.isPresent("com.jwplayer.modules.ImaModuleIndicator");
        }
        boolean containsImaModule = type.loaded;
        OptionalModule type2 = OptionalModule.CHROMECAST;
        if (!type2.loaded) {
            type2.loaded = ModuleChecker.isPresent("com.jwplayer.modules.ChromecastModuleIndicator");
        }
        boolean containsChromecastModule = type2.loaded;

        // The transformed config is the one used for the JSON, the plugin SDK entries and the
        // SETUP event.
        if (containsImaModule) {
            playerConfig2 = ConfigTransformer.transform(playerConfig2);
        }

        AnalyticsValues hostValues = this.hostValues;
        ContextHolder contextHolder = this.localeProvider;
        PluginRegistry pluginRegistry = this.pluginRegistry;

        PlayerConfigMapper playerConfigMapper = this.jsonSerializer;
        // setupConfig exists before the try, so it is still sent when a later put fails, with only
        // the keys added before the failure.
        JSONObject setupConfig = playerConfigMapper.toJson(playerConfig2);
        JSONObject plugins = new JSONObject();

        try {
            // One JSON object is placed under both daiPluginSdk and imaPluginSdk, so the two keys
            // share an instance.
            JSONObject pluginSdkConfig = playerConfigMapper.toJson(playerConfig2);
            plugins.put("internal", new JSONObject());
            plugins.put("related", new JSONObject());
            if (containsImaModule) {
                plugins.put("daiPluginSdk", pluginSdkConfig);
                plugins.put("imaPluginSdk", pluginSdkConfig);
            }
            if (containsChromecastModule) {
                plugins.put("casting", new JSONObject());
            }

            // A null registry throws NullPointerException, which the JSONException handler below
            // does not catch, so it leaves setupPlayer.
            Objects.requireNonNull(pluginRegistry);
            // The tag comes from the JVM default locale, e.g. en-US.
            setupConfig.put("language", Locale.getDefault().toLanguageTag());
            setupConfig.put("intl", new StreamFormatMapper().toJson(contextHolder));

            // A failing put here keeps analytics with the fields added so far, and it is still
            // attached below.
            JSONObject analytics = new JSONObject();
            try {
                analytics.put("applicationname", hostValues.applicationName);
                analytics.put("bundleId", hostValues.bundleId);
                analytics.put("iossdkversion", hostValues.iosSdkVersion);
                analytics.put("deviceModel", Build.MODEL);
                analytics.put("sdkplatform", hostValues.sdkPlatform);
                // Booleans are sent as 1 or 0.
                analytics.put("texttospeech", hostValues.textToSpeech ? 1 : 0);
                analytics.put("systemcaptions", hostValues.systemCaptions ? 1 : 0);
                analytics.put("hardwareacceleration", hostValues.hardwareAcceleration);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setupConfig.put("analytics", analytics);
            setupConfig.put("plugins", plugins);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String script = Scripts.combine("playerInstance.setup(" + setupConfig.toString() + ");", "vpaidAdSkipWorkaround.registerCallback();");
        // SETUP is posted before the script runs or is stored, carrying the config after
        // transformation.
        eventBus.postEvent(SetupEvent.SETUP, new MediaEvent(configProvider.getPlayer(), playerConfig2));

        // Until webSettings exists, runScript cannot read the license level. The script is held as
        // pendingQueue.current instead.
        if (bridge.webSettings == null) {
            bridge.pendingQueue.current = new SourceGroup(script, true, licenseFeatures);
        } else {
            // queuePending is false, so the setup script bypasses the pending list and runs now
            // even though ready was just cleared; only its license features can stop it.
            bridge.runScript(script, true, false, licenseFeatures);
        }
    }

    public final void setAdCues(List list) {
        // An empty list leaves the current cues in place; a non-empty one goes to the emitter
        // callback, which must be a WebPlayerScripts for the cast to succeed.
        if (list.isEmpty()) {
            return;
        }
        ((WebPlayerScripts) ((JsEventEmitter) this.scriptEmitter).getCallback()).setCues(list);
    }

    @Override
    public final void onReady(DoubleOnlyResult castEvent) {
        // ready must be set before the flush. Otherwise each runScript call would re-add its script
        // to the list being iterated.
        this.bridge.ready = true;
        // The controls become visible only once the page reports ready.
        this.controlsViewController.setVisibility(View.VISIBLE);

        ScriptState scriptState = this.bridge.pendingQueue;
        // Each queued script keeps its own license features, so a failing feature still drops it
        // here.
        for (SourceGroup sourceGroup : (List<SourceGroup>) scriptState.pending) {
            scriptState.webView.runScript(sourceGroup.name, sourceGroup.enabled, true, sourceGroup.sources);
        }
        // Cleared after the loop, so the iteration never sees the list change.
        scriptState.pending.clear();

        Context context = this.context;
        // Only an Activity context gives the tracker a host; other contexts leave it unset.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            this.analyticsTracker.setHost(ActivityUtils.wrap(ActivityUtils.unwrap(activity)));
        }

        // Created on the first READY and kept, so later READY events reuse that session.
        if (this.analyticsSession == null) {
            this.analyticsSession = new AnalyticsSession(
                    this.context,
                    this.lifecycle,
                    this.analyticsTracker
            );
        }

        // Map the active network type to a connection category.
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService("connectivity");
        // With no active network the result is null, which gives category 0.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        int type;
        if (activeNetworkInfo == null) {
            type = 0;
        } else {
            int type2 = activeNetworkInfo.getType();
            if (type2 != 0) {
                // Using the ConnectivityManager constants, TYPE_MOBILE (0), TYPE_MOBILE_DUN (4)
                // and TYPE_MOBILE_HIPRI (5) give 2, TYPE_WIFI (1) gives 3, and any other type,
                // such as Ethernet, gives 1.
                type = type2 != 1 ? (type2 == 4 || type2 == 5) ? 2 : 1 : 3;
            } else {
                type = 2;
            }
        }

        // Categories map to tracker values as 1 to 0, 2 to 3, 3 to 2 and 0 to 1; e.g. Wi-Fi goes
        // from type 1 to category 3 to value 2.
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    this.analyticsTracker.setConnectionType(1);
                } else {
                    this.analyticsTracker.setConnectionType(2);
                }
            } else {
                this.analyticsTracker.setConnectionType(3);
            }
        } else {
            this.analyticsTracker.setConnectionType(0);
        }

        CastConfig config = this.castConfig;
        // Logging happens only when a cast config was supplied.
        if (config != null) {
            config.logger.log("se");
        }
    }

    public final void onPlayerIdle() {
    }

    @Override
    public final void onCast(FlagResult castState) {
        // A cast event that is not enabled while already paused runs the stop again, and the saved
        // state is kept because paused is already true.
        if (this.paused && !castState.isEnabled()) {
            onPlayerStopped();
        }
    }

    @Override
    public final void onResume() {
        if (this.webView != null) {
            // WebView resume is posted to the main handler, like the pause in onPlayerStopped.
            this.mainHandler.post(() -> this.webView.onResume());
        }
        // Playback restarts only when the stop saved state 3; e.g. a pause saved with state 4
        // resumes without play, and paused is cleared either way.
        if (this.paused && this.lastPlayerState == 3) {
            ((player.bridge.PlayerController) this.playbackController).play();
        }
        this.paused = false;
    }

    @Override
    public final void onPause() {
        onPlayerStopped();
    }

    @Override
    public final void onVisible() {
        if (this.webView != null) {
            // The DispatchRunnable, built with this controller and 2, runs on the main handler's
            // thread.
            this.mainHandler.post(new DispatchRunnable(this, 2));
        }
    }

    @Override
    public final void onHostPause() {
        // Host pause and lifecycle pause take the same path, so whichever comes second keeps the
        // state saved by the first.
        onPlayerStopped();
    }
}
