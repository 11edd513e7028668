/*
 * Builds the whole player inside one FrameLayout: a WebView running the page, one event bridge per
 * page event group, two dispatcher sets, the native controls, the native media provider, the
 * optional ad bridges and finally the controller that getPlayer returns. Everything is constructed
 * inside the constructor in dependency order. Steps that must wait for the graph to finish are
 * posted to the main-looper handler rather than run inline. Because those posts run in the order
 * made, the WebView settings apply first, then the chrome client and fullscreen setup. After that
 * each bridge, the result listeners and the host listeners receive the finished player, and the
 * page subscriptions are evaluated last.
 */
package app.provider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Rational;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.mediarouter.media.MediaRouter;

import analytics.AnalyticsValuesMapper;

import ads.bridge.AdsPlugin;
import ads.bridge.ResourceStrings;
import ads.gate.AdGate;
import ads.ima.bridge.AdsWebBridge;
import ads.ima.bridge.ContentProgressAdapter;
import ads.ima.bridge.PluginEventForwarder;
import ads.ima.bridge.WebViewTracker;
import ads.loader.AdLoader;
import ads.omsdk.ErrorReporter;
import ads.omsdk.OmAdTracker;
import ads.omsdk.PendingActions;
import ads.omsdk.PositionMapper;
import app.ads.AutoplaySuspension;
import app.ads.ima.ImaDaiBridge;
import app.ads.ima.ImaStreamConfig;
import app.ads.ContentLoadState;
import app.stats.StatsCollector;
import player.state.LoadControlProvider;
import app.ads.ChaptersState;
import app.ads.parse.ItemBundle;
import app.ads.parse.EventBridgeSet;
import app.analytics.NextUpLabels;
import app.analytics.AnalyticsTracker;
import app.analytics.CastConfig;
import app.cast.CastDeviceList;
import app.connectivity.ConnectionMonitor;
import app.context.ContextHolder;
import app.dispatch.RecordingEventDispatcher;
import app.events.PlayerEventObserver;
import app.lifecycle.QualitySelection;
import app.media.MediaSource;
import app.options.TaskCallbackHolder;
import app.player.ListenerSet;
import app.player.PlayerInstance;
import app.player.ProviderBinding;
import app.player.bridge.TrackedListBridge;
import app.playersetup.FullscreenSetupTask;
import app.playersetup.EmptyMarker;
import app.playersetup.PlayerFactory;
import app.playersetup.TaskRunnable;
import app.playersetup.WebViewChromeClientTask;
import app.playersetup.WebViewTask;
import app.player3.ViewabilityTracker;
import app.plugins.PluginRegistry;
import app.related.PlayerBridge;
import app.related.RelatedAnalytics;
import app.related.RelatedFeedController;
import app.result.ItemsResult;
import app.session.FullscreenRequests;
import app.settings.TrackSettings;
import app.state.PlayerStateHolder;
import app.tracking.AdTracker;
import app.webplayer.ActivityVolumeController;
import app.webplayer.CastListener;
import app.webplayer.PlayerEventNotifier;
import app.webplayer.WebPlayerController;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.internal.ads.Ut;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import app.serialization.AdBreakMapper;
import app.serialization.StreamRequestParser;
import com.jwplayer.ui.views.ControlsContainerView;
import controller.ItemList;
import listener.ListenerAdapter;
import player.bridge.AdClickHandler;
import player.bridge.AudioTrackController;
import player.bridge.ControlsBinder;
import player.bridge.SubtitlesTrackController;
import player.controls.AutoHideController;
import player.controls.ControlsComponents;
import player.controls.ControlsManager;
import player.core.ActivePlayerHolder;
import player.core.HlsPlayer;
import player.handle.PlayerHandle;
import player.modules.ModuleChecker;
import player.pip.PipController;
import player.subtitles.ThumbnailTrack;
import player.subtitles.WebVttParser;
import progress.PlayerHolder;
import ready.ReadyNotifier;
import reporting.Reporter;
import settings.SettingsHolder;
import sync.SyncHelper;

import app.ads.parse.AdEventParser;
import app.ads.parse.BufferEventParser;
import app.ads.parse.ControlParser;
import app.ads.parse.DeviceStatusParser;
import app.ads.parse.SetupEventParser;
import app.ads.parse.FullscreenParser;
import app.ads.parse.HandlerSet;
import app.ads.parse.MetadataParser;
import app.ads.parse.DisplayEventParser;
import app.ads.parse.AudioTrackEventParser;
import app.ads.parse.PlaylistItemParser;
import app.ads.parse.PlaylistParser;
import app.ads.parse.QualityParser;
import app.ads.parse.SeekParser;
import app.ads.parse.OpenCloseEventParser;
import app.ads.parse.StateParser;
import app.ads.parse.TrackListEventParser;
import app.ads.parse.ViewableParser;
import app.ads.parse.VolumeParser;
import app.dispatch.AdEventSource;
import app.dispatch.AudioTrackEventDispatcher;
import app.dispatch.OpenCloseEventDispatcher;
import app.dispatch.BufferEventDispatcher;
import app.dispatch.SeekEventDispatcher;
import app.dispatch.CaptionsEventDispatcher;
import app.dispatch.CastEventDispatcher;
import app.dispatch.PlaylistEventDispatcher;
import app.dispatch.ControlsEventDispatcher;
import app.dispatch.VolumeEventDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.dispatch.EventDispatcher;
import app.dispatch.MetadataEventDispatcher;
import app.dispatch.SetupEventDispatcher;
import app.dispatch.DisplayEventDispatcher;
import app.dispatch.LevelsEventDispatcher;
import app.dispatch.FullscreenEventDispatcher;
import app.dispatch.MediaEventDispatcher;
import app.dispatch.VisibilityEventDispatcher;
import app.licensing.LicenseState;
import app.player.bridge.ErrorRegistry;
import app.player.bridge.ErrorReportBridge;
import app.player.bridge.EventBridge;
import app.player.bridge.MetaBridge;
import app.player.bridge.ScriptProvider;
import app.playersetup.WebViewDomStorageTask;
import app.playersetup.WebViewLayerTypeTask;
import app.playersetup.WebViewScrollTask;
import app.playersetup.WebViewUniversalAccessTask;
import app.serialization.AdBreakParser;
import app.webplayer.JsCallbackBridge;
import app.webplayer.JsEventEmitter;
import app.webplayer.PlayerStateListener;
import app.webplayer.WebJavascriptBridge;
import app.webplayer.WebPlayerScripts;

import assets.AnalyticsValues;

import cache.BundleCache;

import com.jwplayer.lifecycle.LifecycleWrapper;
import com.longtailvideo.jwplayer.utils.lifecycle.LifecycleEventDispatcher;

import crypto.CryptoUtils;

import deps.Dependency;

import java.util.ArrayList;
import java.util.List;

import license.LicenseLevel;
import license.LicenseStore;

import player.bridge.PlayerHtmlLoader;
import player.config.PlayerConfig;
import player.events.AdvertisingEvent;
import player.events.AudioTrackEvent;
import player.events.BufferEvent;
import player.events.CaptionsEvent;
import player.events.CastEvent;
import player.events.ControlsEvent;
import player.events.DisplayEvent;
import player.events.FullscreenEvent;
import player.events.LevelsEvent;
import player.events.MediaEvent;
import player.events.MetaEvent;
import player.events.OpenCloseEvent;
import player.events.PlaybackEvent;
import player.events.PlaylistEvent;
import player.events.SeekEvent;
import player.events.SetupEvent;
import player.events.ViewableEvent;
import player.events.VolumeEvent;
import player.state.ControllerHost;

import settings.AppSettings;

import util.StreamUtils;

/**
 * The player view: a FrameLayout built from the host Activity, the one place that builds the
 * player's object graph. getPlayer returns the player (controller.PlayerController).
 *
 * Two sets of event dispatchers are made: the first for the player's own parts, the second for
 * the listeners added through the player's dispatchEvent. Each page event group has one JavaScript
 * bridge that feeds its dispatcher in both sets, the parts first.
 */
public class PlayerProvider extends FrameLayout {

    /**
     * The JavaScript names of the event bridges, in the dispatcher sets' order.
     */
    static final String[] BRIDGE_NAMES = {
        "AdBridge", "PlaylistBridge", "PlaybackBridge", "AudioBridge", "BufferBridge", "CaptionsBridge",
        "ControlsBridge", "MetaBridge", "LevelsBridge", "MediaBridge", "DisplayBridge", "MenuBridge",
        "SeekBridge", "ViewableBridge", "VolumeBridge", "SetupBridge", "FullscreenBridge", "CastBridge"
    };

    /**
     * Typed as controller.PlayerController but handed out as ControllerHost. It is built last,
     * after every part it wires together exists.
     */
    private final controller.PlayerController player;

    /**
     * Main-looper handler shared by the dispatchers, bridges and controllers, and the queue for
     * every deferred setup step below; its posts run in the order made.
     */
    public final Handler handler;
    public final LifecycleWrapper lifecycle;
    public final WebView webView;
    public final WebJavascriptBridge bridge;
    public final WebPlayerScripts scripts;
    public final JsEventEmitter emitter;
    public final HandlerSet playerEvents;
    public final HandlerSet listenerEvents;
    /**
     * Filled by add during buildBridges in BRIDGE_NAMES order. At the end of the constructor each
     * entry is handed the finished player in a posted TaskRunnable.
     */
    public final List<EventBridge> eventBridges = new ArrayList<>();
    public final ItemBundle bundle;
    public final PlayerHtmlLoader pageLoader;
    public final PlayerStateListener state;
    public final player.bridge.PlayerController commands;
    public final WebPlayerController webPlayer;
    public final PipController pipController;
    public final HlsPlayer provider;
    public final ProviderBinding binding;
    public final ViewabilityTracker viewability;

    @SuppressLint("SetJavaScriptEnabled")
    public PlayerProvider(Activity activity) {
        super(activity);
        // Bound to the main looper whatever thread builds the view, so every posted step runs on
        // the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        // The activity must implement LifecycleOwner; otherwise this cast throws
        // ClassCastException and the constructor fails here.
        LifecycleOwner owner = (LifecycleOwner) activity;
        this.lifecycle = new LifecycleWrapper(owner.getLifecycle());

        this.webView = new WebView(activity);
        // JavaScript is switched on at once. The other WebView settings go through posted tasks
        // and take effect only after the constructor returns, in the order posted.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.handler.post(new WebViewDomStorageTask(this.webView, 0));
        this.handler.post(new WebViewScrollTask(this.webView, 0));
        this.handler.post(new WebViewTask(this.webView, 0));
        this.handler.post(new WebViewLayerTypeTask(this.webView, 2));
        this.handler.post(new WebViewUniversalAccessTask(this.webView));
        // Added first, so the controls view and the subtitle container added later draw above the
        // page.
        addView(this.webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The key is checked by the page itself; nothing on this side reads a licence level out of
        // it, so the scripts are gated as for a key that grants no licensed feature.
        this.bridge = new WebJavascriptBridge(activity, this.webView);
        this.bridge.webSettings = new LicenseState(LicenseLevel.FREE);
        this.scripts = new WebPlayerScripts(this.bridge);
        this.emitter = new JsEventEmitter(this.bridge, this.scripts);

        // Two separate sets from the same factory, so a listener added to one set is never reached
        // through the other.
        this.playerEvents = dispatchers(this.handler);
        this.listenerEvents = dispatchers(this.handler);
        HandlerSet parts = this.playerEvents;
        HandlerSet listeners = this.listenerEvents;
        // buildBridges reads playerEvents and listenerEvents and fills eventBridges, so both sets
        // must be assigned before this call. The one ErrorRegistry goes only to the playback
        // bridge.
        this.bundle = new ItemBundle(buildBridges(new ErrorRegistry()), parts, listeners);
        EventBridgeSet bridges = this.bundle.bridgeSet;
        // Posted after the WebView settings tasks, so the chrome client is set once they have run;
        // it gets the bundle and the playback bridge.
        this.handler.post(new WebViewChromeClientTask(this.webView, this.bundle, bridges.playbackBridge));
        JsCallbackBridge callbackBridge = new JsCallbackBridge(this.handler, this.webView, this.scripts,
                AdBreakParser.getPlaylistItemMapper());

        this.pageLoader = new PlayerHtmlLoader(activity, this.webView, new AppSettings(), new BundleCache(),
                new AnalyticsValues(activity), new LicenseStore(), new CryptoUtils(), new StreamUtils(), new AnalyticsValuesMapper());
        // One default config, built without any settings, shared by the state listener and the web
        // player.
        PlayerConfig config = new PlayerConfig.Builder().build();
        // state is given only the parts set's dispatchers, never the listeners set's.
        this.state = new PlayerStateListener(parts.playbackStateEventDispatcher, parts.adEventDispatcher, parts.audioTrackEventDispatcher,
                parts.bufferEventDispatcher, parts.captionsEventDispatcher, parts.playlistEventDispatcher, parts.levelsEventDispatcher,
                parts.seekEventDispatcher, parts.volumeEventDispatcher, parts.controlsEventDispatcher, parts.fullscreenEventDispatcher,
                parts.setupEventDispatcher, config);

        // The page commands, the related feed and the cast state.
        PlayerHolder providers = new PlayerHolder();
        // One session manager serves both the cast state here and, with the cast module present,
        // the cast menu below.
        SessionManager sessionManager = CastContext.getSharedInstance(activity).getSessionManager();
        com.jwplayer.cast.CastState castState = new com.jwplayer.cast.CastState(sessionManager);
        PlayerBridge relatedBridge = new PlayerBridge(this.bridge);
        // The related feed controller reads playback and playlist from the parts set and uses the
        // playback bridge. The same instance reaches commands, the web player and the components.
        RelatedFeedController related = new RelatedFeedController(activity, parts.playbackStateEventDispatcher, parts.playlistEventDispatcher,
                bridges.playbackBridge, new RelatedAnalytics(relatedBridge), new EmptyMarker());
        // commands and state reference each other: state goes into commands' constructor, and
        // commands is set on state as localPlayback right after.
        this.commands = new player.bridge.PlayerController(this.bridge, this.state, castState, related);
        this.state.castScripts = this.scripts;
        this.state.localPlayback = this.commands;
        // commands hears ad break start, ad break end and playlist items from the parts set only.
        parts.adEventDispatcher.addListener(AdvertisingEvent.AD_BREAK_START, this.commands);
        parts.adEventDispatcher.addListener(AdvertisingEvent.AD_BREAK_END, this.commands);
        parts.playlistEventDispatcher.addListener(PlaylistEvent.PLAYLIST_ITEM, this.commands);
        // The audio track controller shares the JavaScript bridge and state, and goes to both the
        // components and the player controller.
        AudioTrackController audioTracks = new AudioTrackController(this.bridge, this.state);
        // providers has no player until setPlayer after PlayerFactory.create, so parts built with
        // it before then must not need a player during construction.
        SubtitlesTrackController subtitles = new SubtitlesTrackController(providers, castState);
        PlayerHandle handle = new PlayerHandle(this.bridge);
        // adClicks is built once and shared by the ad overlay binder and the player controller.
        AdClickHandler adClicks = new AdClickHandler(activity, this.commands, handle, parts.adEventDispatcher,
                parts.playlistEventDispatcher, parts.setupEventDispatcher, this.state);

        // The web player and the native controls.
        ControlsContainerView controlsView = new ControlsContainerView(activity);
        // Added after the WebView, so the native controls draw over the page.
        addView(controlsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // This one auto-hide controller is shared by the controls components, the ad overlay
        // binder and the player controller.
        AutoHideController autoHide = new AutoHideController(this.lifecycle, this.handler, parts.playbackStateEventDispatcher,
                parts.playlistEventDispatcher, parts.adEventDispatcher, parts.castEventDispatcher,
                (AccessibilityManager) activity.getSystemService(android.content.Context.ACCESSIBILITY_SERVICE));
        // The control bar's, the ad overlay's and next-up's fullscreen requests reach the fullscreen handler.
        state.FullscreenState fullscreen = new state.FullscreenState();
        FullscreenRequests fullscreenRequests = new FullscreenRequests(fullscreen);
        ItemList itemList = new ItemList();
        // itemList given here is the same instance that the ImaDaiBridge and the player controller
        // get later.
        this.webPlayer = new WebPlayerController(activity, this.lifecycle, this.handler, this.webView, this,
                config, bridges.playbackBridge, parts.playbackStateEventDispatcher, parts.playlistEventDispatcher, parts.seekEventDispatcher,
                parts.viewableEventDispatcher, parts.setupEventDispatcher, parts.castEventDispatcher, this.state, fullscreenRequests,
                itemList, new AnalyticsValues(activity), new AdTracker(), new AnalyticsTracker(), new CastConfig(),
                new ContextHolder(activity), new PluginRegistry(), this.bridge, this.emitter, null,
                null, new ConnectionMonitor(), AdBreakParser.playerConfigMapper(), new CastDeviceList(),
                controlsView, related, castState, providers, null, this.commands, new PlayerEventObserver());
        // The JavaScript bridge doubles as the script runner, so scripts from the controls and
        // PipController go through the same WebView bridge.
        PlayerInstance playerInstance = new PlayerInstance(this.bridge);
        // One recording dispatcher is shared by the controls components and the native provider.
        RecordingEventDispatcher recordings = new RecordingEventDispatcher(this.handler);
        // The thumbnail track follows playlist items from the parts set and parses WebVTT through
        // the given parser.
        ThumbnailTrack thumbnails = new ThumbnailTrack(activity, parts.playlistEventDispatcher, new EmptyMarker(), new WebVttParser());
        // The cast menu gets a media router and session manager only with the cast module in the app.
        boolean castModuleBuiltIn = ModuleChecker.isPresent("com.jwplayer.modules.ChromecastModuleIndicator");
        // The chapters model takes the page's cues as the control bar does.
        ChaptersState chapters = new ChaptersState();
        // The same chapters instance listens to the web player's events and goes to the controls
        // components, so both read one cue state.
        this.webPlayer.playerEvents.listeners.add(chapters);
        // The components get both dispatcher sets, the web player and the auto-hide controller.
        // The media router and session manager are null without the cast module.
        ControlsComponents components = new ControlsComponents(new NextUpLabels(activity),
                new PlayerStateHolder(parts.playbackStateEventDispatcher), new AutoplaySuspension(), parts, listeners, this.webPlayer,
                this.commands, this.handler, autoHide, new ArrayList(), thumbnails,
                castModuleBuiltIn ? MediaRouter.getInstance(activity) : null, castModuleBuiltIn ? sessionManager : null, recordings, chapters, new MediaSource(this.bridge), new QualitySelection(this.bridge),
                audioTracks, playerInstance, subtitles, related, new Ut());
        ControlsManager controls = new ControlsManager(controlsView, this.handler, components, owner);
        // PipController gets commands, the components, state, the playback bridge and this view.
        // It is then given to the web player, the ad overlay and the controller.
        this.pipController = new PipController(this.commands, components, this.state, bridges.playbackBridge,
                parts.playbackStateEventDispatcher, parts.adEventDispatcher, playerInstance, this, new Rational(16, 9),
                new Rational(9, 16), this.lifecycle);
        // The web player and PipController are linked after both exist, since PipController is
        // built with components that already hold the web player.
        this.webPlayer.pipController = this.pipController;
        // The host is no AppCompat activity (no support action bar to hide in picture-in-picture).
        this.pipController.attach(activity, null);

        // The native provider (media part).
        TaskCallbackHolder readyCallbacks = new TaskCallbackHolder();
        // The same ListenerSet goes to PlayerFactory and the player controller, and receives the
        // finished player in a posted step at the end.
        ListenerSet resultListeners = new ListenerSet();
        // Handed to PlayerFactory. Whatever it holds once create returns gets the player in the
        // final posted steps, while later additions do not.
        ArrayList hostListeners = new ArrayList();
        FrameLayout subtitleContainer = new FrameLayout(activity);
        // A fixed resource id lets the container be looked up by id. Added after the controls, it
        // draws above both the page and them.
        subtitleContainer.setId(com.dallalor.source.R.id.subtitle_container);
        addView(subtitleContainer);
        // Each call builds a new DefaultLoadControl, and chunkless preparation is always off.
        LoadControlProvider loading = new LoadControlProvider() {
            @Override
            public com.google.android.exoplayer2.LoadControl getLoadControl() {
                return new com.google.android.exoplayer2.DefaultLoadControl();
            }

            @Override
            public boolean isChunkLessPreparationEnabled() {
                return false;
            }
        };
        // The native provider's text tracks ("Off" first) and the selected one go to the captions
        // listeners as the captions list, as its caption cues do.
        TrackSettings captionTracks = (tracks, index) -> {
            // getPlayer is read each time a list arrives, so a list posted before the constructor
            // finishes carries a null player.
            parts.captionsEventDispatcher.postEvent(CaptionsEvent.CAPTIONS_LIST, new ItemsResult(getPlayer(), tracks, index));
            listeners.captionsEventDispatcher.postEvent(CaptionsEvent.CAPTIONS_LIST, new ItemsResult(getPlayer(), tracks, index));
        };
        ErrorReportBridge errorBridge = bridges.playbackBridge;
        // A failed content load reaches the playback bridge as an error with the exception's
        // message and the exception itself.
        ContentLoadState contentState = new ContentLoadState(new StatsCollector(),
                exception -> errorBridge.error(exception.getMessage(), exception, 0));
        // The provider gets the bundle, the state listener and both callback holders, so its
        // events and readiness flow into the same objects the controller uses.
        this.provider = PlayerFactory.create(this.lifecycle, this.handler, activity, this, loading, this.bundle,
                this.state, resultListeners, contentState, readyCallbacks, true, hostListeners,
                new PlayerEventNotifier(this.emitter), new ActivePlayerHolder(), recordings, captionTracks);
        // From here on, everything holding providers reaches this native provider.
        providers.setPlayer(this.provider);
        // Built for what its constructor sets up between the WebView and the provider; the
        // reference is not stored.
        new player.core.NativeProviderBridge(this.handler, this.webView, this.provider);
        this.binding = new ProviderBinding(providers);

        // The page's ad plugins get their native side only with the ad module in the app; the
        // bridges register themselves on the page.
        if (ModuleChecker.isPresent("com.jwplayer.modules.ImaModuleIndicator")) {
            // A local copy the ad-player lambda below can capture, so it can store the ad player
            // on the provider when one is created.
            HlsPlayer content = this.provider;
            // Both ad bridges are built only for their constructors' effects and use the parts
            // set's ad and playlist dispatchers. Each gets a PluginEventForwarder under its own
            // name.
            new AdsWebBridge(activity, this.lifecycle, this.webView, this.handler, this.bridge, this,
                    new ContentProgressAdapter(providers), new WebViewTracker(this, 0), content.getPlayerSession(),
                    this.webPlayer, this.state, parts.adEventDispatcher, parts.playlistEventDispatcher, new AdsPlugin(), new AdBreakMapper(),
                    new AdGate(), new AdLoader(), ImaSdkFactory.getInstance(), adPlayer -> content.adPlayer = adPlayer,
                    new PluginEventForwarder(this.bridge, "imaPluginSdk"));
            new ImaDaiBridge(this, this.webView, this.handler, activity, this.lifecycle, this.webPlayer, this.commands,
                    this.bridge, new ImaStreamConfig(), parts.playbackStateEventDispatcher, parts.playlistEventDispatcher, parts.seekEventDispatcher,
                    itemList, providers, new StreamRequestParser(), parts.setupEventDispatcher,
                    new PluginEventForwarder(this.bridge, "daiPluginSdk"), owner);
        }

        // OM verification tracking of the ads the page reports, in this view, ended with the host. The
        // code base names no player version for the OM partner.
        LifecycleEventDispatcher destroyed = new LifecycleEventDispatcher(owner.getLifecycle());
        // destroyed, one dispatcher on the host's lifecycle, is shared by the error reporter and
        // the tracker. The tracker reads ads, volume, fullscreen and setup from the parts set.
        new OmAdTracker(this, null, activity, parts.adEventDispatcher, parts.volumeEventDispatcher,
                parts.fullscreenEventDispatcher, parts.setupEventDispatcher, new ErrorReporter(activity, new EmptyMarker(), destroyed),
                destroyed, new Dependency(), new PositionMapper(), new ResourceStrings(), new PendingActions());
        // Not stored; it gets the activity and the parts set's playback and ad dispatchers.
        new ActivityVolumeController(activity, parts.playbackStateEventDispatcher, parts.adEventDispatcher);

        // The ad overlay binder takes the ad dispatchers of both sets, along with the parts set's
        // fullscreen, controls and setup dispatchers.
        ControlsBinder adOverlay = new ControlsBinder(this, this.webPlayer, controlsView, parts.adEventDispatcher,
                listeners.adEventDispatcher, parts.fullscreenEventDispatcher, parts.controlsEventDispatcher, parts.setupEventDispatcher,
                this.pipController, this.provider.getPlayerSession(), handle, adClicks, autoHide);
        // Its TaskCallbackHolder is built on the bridge and is separate from readyCallbacks, which
        // goes to the provider and the controller.
        this.viewability = new ViewabilityTracker(this.lifecycle, this, new TaskCallbackHolder(this.bridge),
                parts.setupEventDispatcher, parts.adEventDispatcher);
        // Posted after the WebView and chrome client tasks, so fullscreen setup runs once they
        // have.
        this.handler.post(new FullscreenSetupTask(fullscreen, this, activity, this.handler, owner));

        // Built last since it takes nearly every part above. Of the listeners set it takes each
        // dispatcher, which is where dispatchEvent subscriptions land.
        this.player = new controller.PlayerController(this.lifecycle, this.handler, this, this.webView,
                this.webPlayer, this.pageLoader, this.state, fullscreen, new Reporter(), readyCallbacks,
                callbackBridge, resultListeners, loading, itemList, new ListenerAdapter(), this.viewability,
                bridges.playbackBridge, parts.viewableEventDispatcher, listeners.playbackStateEventDispatcher, listeners.adEventDispatcher,
                listeners.audioTrackEventDispatcher, listeners.bufferEventDispatcher, listeners.captionsEventDispatcher, listeners.controlsEventDispatcher,
                listeners.metaEventDispatcher, listeners.playlistEventDispatcher, listeners.levelsEventDispatcher, listeners.mediaEventDispatcher,
                listeners.displayEventDispatcher, listeners.openCloseEventDispatcher, listeners.seekEventDispatcher,
                listeners.viewableEventDispatcher, listeners.volumeEventDispatcher, listeners.setupEventDispatcher,
                listeners.fullscreenEventDispatcher, listeners.castEventDispatcher, components, autoHide, controls,
                this.pipController, this.binding, new ReadyNotifier(), new SyncHelper(), adClicks, new SettingsHolder(),
                audioTracks, subtitles, relatedBridge, new AdBreakParser(), this.commands);
        // Every part that follows the player learns it once it exists.
        for (EventBridge eventBridge : this.eventBridges) {
            // Each bridge gets the controller through a posted TaskRunnable, so it learns the
            // player only after every earlier queued setup task.
            this.handler.post(new TaskRunnable(eventBridge, this.player, 0));
        }
        // resultListeners gets the player after every bridge, in the same queue.
        this.handler.post(new TaskRunnable(resultListeners, this.player, 0));
        for (Object hostListener : hostListeners) {
            this.handler.post(new TaskRunnable(hostListener, this.player, 0));
        }
        // The page's event subscriptions go in after the page the player posted, before any setup.
        this.handler.post(this::subscribePage);
    }

    /**
     * Builds one full set of eighteen dispatchers on the given handler. The playlist and ad
     * dispatchers come first because the playback, metadata and seek dispatchers take them, which
     * ties those three to the same set's playlist and ad events.
     */
    private static HandlerSet dispatchers(Handler handler) {
        PlaylistEventDispatcher playlist = new PlaylistEventDispatcher(handler);
        AdEventSource ads = new AdEventSource(handler);
        return new HandlerSet(ads, playlist, new PlaybackEventDispatcher(handler, playlist, ads),
                new AudioTrackEventDispatcher(handler), new BufferEventDispatcher(handler),
                new CaptionsEventDispatcher(handler), new ControlsEventDispatcher(handler),
                new MetadataEventDispatcher(handler, playlist, ads), new LevelsEventDispatcher(handler),
                new MediaEventDispatcher(handler), new DisplayEventDispatcher(handler),
                new OpenCloseEventDispatcher(handler), new SeekEventDispatcher(handler, playlist, ads),
                new VisibilityEventDispatcher(handler), new VolumeEventDispatcher(handler),
                new SetupEventDispatcher(handler), new FullscreenEventDispatcher(handler),
                new CastEventDispatcher(handler));
    }

    /**
     * One bridge per event group; each page event goes to the group's dispatcher in both sets.
     */
    private EventBridgeSet buildBridges(ErrorRegistry errors) {
        HandlerSet a = this.playerEvents;
        HandlerSet b = this.listenerEvents;
        // Each index must match the bridge's slot in BRIDGE_NAMES; for example, index 5 names the
        // captions bridge CaptionsBridge.
        EventBridge ads = bridge(0, AdvertisingEvent.class, new AdEventParser(), a.adEventDispatcher, b.adEventDispatcher);
        EventBridge playlist = bridge(1, PlaylistEvent.class, new PlaylistParser(AdBreakParser.getPlaylistItemMapper()), a.playlistEventDispatcher, b.playlistEventDispatcher);
        // Playback, metadata and levels use subclasses built directly, still named from
        // BRIDGE_NAMES and registered through add. Only playback gets the shared ErrorRegistry.
        ErrorReportBridge playback = add(new ErrorReportBridge(this.handler, this.handler, this.webView, BRIDGE_NAMES[2],
                new StateParser(), new EventDispatcher[] {a.playbackStateEventDispatcher, b.playbackStateEventDispatcher}, errors));
        EventBridge audio = bridge(3, AudioTrackEvent.class, new AudioTrackEventParser(), a.audioTrackEventDispatcher, b.audioTrackEventDispatcher);
        EventBridge buffer = bridge(4, BufferEvent.class, new BufferEventParser(), a.bufferEventDispatcher, b.bufferEventDispatcher);
        EventBridge captions = bridge(5, CaptionsEvent.class, new TrackListEventParser(), a.captionsEventDispatcher, b.captionsEventDispatcher);
        EventBridge controls = bridge(6, ControlsEvent.class, new ControlParser(), a.controlsEventDispatcher, b.controlsEventDispatcher);
        MetaBridge meta = add(new MetaBridge(this.handler, this.handler, this.webView, BRIDGE_NAMES[7],
                new MetadataParser(), new EventDispatcher[] {a.metaEventDispatcher, b.metaEventDispatcher}));
        TrackedListBridge levels = add(new TrackedListBridge(this.handler, this.handler, this.webView, BRIDGE_NAMES[8],
                new QualityParser(), new EventDispatcher[] {a.levelsEventDispatcher, b.levelsEventDispatcher}));
        EventBridge media = bridge(9, MediaEvent.class, new PlaylistItemParser(AdBreakParser.getPlaylistItemMapper()), a.mediaEventDispatcher, b.mediaEventDispatcher);
        EventBridge display = bridge(10, DisplayEvent.class, new DisplayEventParser(), a.displayEventDispatcher, b.displayEventDispatcher);
        EventBridge menus = bridge(11, OpenCloseEvent.class, new OpenCloseEventParser(), a.openCloseEventDispatcher, b.openCloseEventDispatcher);
        EventBridge seek = bridge(12, SeekEvent.class, new SeekParser(), a.seekEventDispatcher, b.seekEventDispatcher);
        EventBridge viewable = bridge(13, ViewableEvent.class, new ViewableParser(), a.viewableEventDispatcher, b.viewableEventDispatcher);
        EventBridge volume = bridge(14, VolumeEvent.class, new VolumeParser(), a.volumeEventDispatcher, b.volumeEventDispatcher);
        EventBridge setup = bridge(15, SetupEvent.class, new SetupEventParser(), a.setupEventDispatcher, b.setupEventDispatcher);
        EventBridge fullscreen = bridge(16, FullscreenEvent.class, new FullscreenParser(), a.fullscreenEventDispatcher, b.fullscreenEventDispatcher);
        EventBridge cast = bridge(17, CastEvent.class, new DeviceStatusParser(), a.castEventDispatcher, b.castEventDispatcher);
        // The bridges go in BRIDGE_NAMES order, followed by a new empty list.
        return new EventBridgeSet(ads, playlist, playback, audio, buffer, captions, controls, meta, levels, media, display,
                menus, seek, viewable, volume, setup, fullscreen, cast, new ArrayList());
    }

    /**
     * The handler fills both handler slots. The array puts the parts dispatcher before the
     * listeners one, which gives the parts-first order.
     */
    private EventBridge bridge(int index, Class<? extends Enum> types, app.ads.parse.CommandParser parser,
            EventDispatcher parts, EventDispatcher listeners) {
        return add(new EventBridge(this.handler, this.handler, this.webView, BRIDGE_NAMES[index], types, parser,
                new EventDispatcher[] {parts, listeners}));
    }

    /**
     * Returns its argument with its own type, so callers keep the subclass while every bridge
     * still lands in eventBridges.
     */
    private <T extends EventBridge> T add(T eventBridge) {
        this.eventBridges.add(eventBridge);
        return eventBridge;
    }

    /**
     * Evaluates each bridge's playerInstance.on(...) subscriptions in the page; they need no
     * licensed feature and do not wait for ready (ready itself arrives through them).
     */
    private void subscribePage() {
        // scriptProviders is read when this posted step runs, so providers added while the
        // constructor ran are included. Each script runs with both flags false.
        for (Object provider : this.bundle.bridgeSet.scriptProviders) {
            this.bridge.runScript(((ScriptProvider) provider).buildScript(), false, false);
        }
    }

    /**
     * Returns null until the constructor's final assignment, so code run during construction, such
     * as the captions lambda, can see null.
     */
    public ControllerHost getPlayer() {
        return this.player;
    }
}
