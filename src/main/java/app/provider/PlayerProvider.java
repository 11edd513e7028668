package app.provider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import analytics.TrackParser;

import app.ads.parse.AdEventParser;
import app.ads.parse.BufferEventParser;
import app.ads.parse.ControlParser;
import app.ads.parse.DeviceStatusParser;
import app.ads.parse.ErrorParser;
import app.ads.parse.FullscreenParser;
import app.ads.parse.HandlerSet;
import app.ads.parse.MetadataParser;
import app.ads.parse.MethodParser;
import app.ads.parse.PlaylistEventParser;
import app.ads.parse.PlaylistItemParser;
import app.ads.parse.PlaylistParser;
import app.ads.parse.QualityParser;
import app.ads.parse.SeekParser;
import app.ads.parse.SimpleCommandParser;
import app.ads.parse.StateParser;
import app.ads.parse.TrackListEventParser;
import app.ads.parse.ViewableParser;
import app.ads.parse.VolumeParser;
import app.dispatch.AdEventSource;
import app.dispatch.AudioTrackEventDispatcher;
import app.dispatch.BufferEventDispatcher;
import app.dispatch.BufferEventSink;
import app.dispatch.CaptionEventDispatcher;
import app.dispatch.CaptionsEventDispatcher;
import app.dispatch.CastEventDispatcher;
import app.dispatch.ConfigEventDispatcher;
import app.dispatch.ControlsEventDispatcher;
import app.dispatch.DrmEventDispatcher;
import app.dispatch.ErrorEventDispatcher;
import app.dispatch.EventDispatcher;
import app.dispatch.NetworkEventDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.dispatch.SeekEventDispatcher;
import app.dispatch.StateEventDispatcher;
import app.dispatch.SubtitleEventDispatcher;
import app.dispatch.TrackEventDispatcher;
import app.dispatch.VisibilityEventDispatcher;
import app.licensing.LicenseState;
import app.player.bridge.ErrorRegistry;
import app.player.bridge.ErrorReportBridge;
import app.player.bridge.EventBridge;
import app.player.bridge.MetaBridge;
import app.player.bridge.ScriptProvider;
import app.player2.WebViewDomStorageTask;
import app.player2.WebViewLayerTypeTask;
import app.player2.WebViewScrollTask;
import app.player2.WebViewUniversalAccessTask;
import app.serialization.AdBreakParser;
import app.webplayer.JsCallbackBridge;
import app.webplayer.JsEventEmitter;
import app.webplayer.PlayerStateListener;
import app.webplayer.WebJavascriptBridge;
import app.webplayer.WebPlayerScripts;

import assets.AssetStore;

import cache.BundleCache;

import com.jwplayer.lifecycle.LifecycleWrapper;

import crypto.CryptoUtils;

import java.util.ArrayList;
import java.util.List;

import license.LicenseLevel;
import license.LicenseStore;

import player.bridge.PlayerHtmlLoader;
import player.config.PlayerConfig;
import player.events.AdEvent2;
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
 * The page side is built here: the WebView with its settings, the script bridge behind the licence
 * gate, two sets of event dispatchers (the player's public listeners and its own parts), one
 * JavaScript bridge per event group feeding both sets, the page loader and the state mirror.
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

    private ControllerHost player;

    public final Handler handler;
    public final LifecycleWrapper lifecycle;
    public final WebView webView;
    public final WebJavascriptBridge bridge;
    public final WebPlayerScripts scripts;
    public final JsEventEmitter emitter;
    public final HandlerSet listenerEvents;
    public final HandlerSet playerEvents;
    public final List<EventBridge> eventBridges = new ArrayList<>();
    public final PlayerHtmlLoader pageLoader;
    public final PlayerStateListener state;

    @SuppressLint("SetJavaScriptEnabled")
    public PlayerProvider(Activity activity) {
        super(activity);
        this.handler = new Handler(Looper.getMainLooper());
        this.lifecycle = new LifecycleWrapper(((LifecycleOwner) activity).getLifecycle());

        this.webView = new WebView(activity);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.handler.post(new WebViewDomStorageTask(this.webView, 0));
        this.handler.post(new WebViewScrollTask(this.webView, 0));
        this.handler.post(new WebViewLayerTypeTask(this.webView, 2));
        this.handler.post(new WebViewUniversalAccessTask(this.webView));
        addView(this.webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The key is checked by the page itself; nothing on this side reads a licence level out of
        // it, so the scripts are gated as for a key that grants no licensed feature.
        this.bridge = new WebJavascriptBridge(activity, this.webView);
        this.bridge.webSettings = new LicenseState(LicenseLevel.FREE);
        this.scripts = new WebPlayerScripts(this.bridge);
        this.emitter = new JsEventEmitter(this.bridge, this.scripts);
        new JsCallbackBridge(this.handler, this.webView, this.scripts, AdBreakParser.getPlaylistItemMapper());

        this.listenerEvents = dispatchers(this.handler);
        this.playerEvents = dispatchers(this.handler);
        buildBridges(new ErrorRegistry());

        this.pageLoader = new PlayerHtmlLoader(activity, this.webView, new AppSettings(), new BundleCache(),
                new AssetStore(activity), new LicenseStore(), new CryptoUtils(), new StreamUtils(), new TrackParser());
        this.state = new PlayerStateListener(this.playerEvents.thirdHandler, this.playerEvents.firstHandler,
                this.playerEvents.fourthHandler, this.playerEvents.fifthHandler, this.playerEvents.sixthHandler,
                this.playerEvents.secondHandler, this.playerEvents.ninthHandler, this.playerEvents.thirteenthHandler,
                this.playerEvents.fifteenthHandler, this.playerEvents.seventhHandler,
                this.playerEvents.seventeenthHandler, this.playerEvents.sixteenthHandler,
                new PlayerConfig.Builder().build());

        // JOIN: the player (controller.PlayerController) and the parts it takes are built here once
        // they compile; its constructor posts the page load that is posted below until then.
        this.handler.post(new com.google.android.exoplayer2.source.hls.a_2(this.pageLoader, 1));
        // The page's event subscriptions go in after the page, before any setup.
        this.handler.post(this::subscribePage);
    }

    private static HandlerSet dispatchers(Handler handler) {
        ConfigEventDispatcher playlist = new ConfigEventDispatcher(handler);
        AdEventSource ads = new AdEventSource(handler);
        return new HandlerSet(ads, playlist, new ErrorEventDispatcher(handler, playlist, ads),
                new AudioTrackEventDispatcher(handler), new BufferEventSink(handler),
                new CaptionsEventDispatcher(handler), new ControlsEventDispatcher(handler),
                new NetworkEventDispatcher(handler, playlist, ads), new StateEventDispatcher(handler),
                new TrackEventDispatcher(handler), new SeekEventDispatcher(handler),
                new BufferEventDispatcher(handler), new CaptionEventDispatcher(handler, playlist, ads),
                new VisibilityEventDispatcher(handler), new DrmEventDispatcher(handler),
                new PlaybackEventDispatcher(handler), new SubtitleEventDispatcher(handler),
                new CastEventDispatcher(handler));
    }

    /**
     * One bridge per event group; each page event goes to the group's dispatcher in both sets.
     */
    private void buildBridges(ErrorRegistry errors) {
        HandlerSet a = this.listenerEvents;
        HandlerSet b = this.playerEvents;
        bridge(0, AdEvent2.class, new AdEventParser(), a.firstHandler, b.firstHandler);
        bridge(1, PlaylistEvent.class, new PlaylistParser(AdBreakParser.getPlaylistItemMapper()), a.secondHandler, b.secondHandler);
        add(new ErrorReportBridge(this.handler, this.handler, this.webView, BRIDGE_NAMES[2], new StateParser(),
                new EventDispatcher[] {a.thirdHandler, b.thirdHandler}, errors));
        bridge(3, AudioTrackEvent.class, new PlaylistEventParser(), a.fourthHandler, b.fourthHandler);
        bridge(4, BufferEvent.class, new BufferEventParser(), a.fifthHandler, b.fifthHandler);
        bridge(5, CaptionsEvent.class, new TrackListEventParser(), a.sixthHandler, b.sixthHandler);
        bridge(6, ControlsEvent.class, new ControlParser(), a.seventhHandler, b.seventhHandler);
        add(new MetaBridge(this.handler, this.handler, this.webView, BRIDGE_NAMES[7], new MetadataParser(),
                new EventDispatcher[] {a.eighthHandler, b.eighthHandler}));
        bridge(8, LevelsEvent.class, new QualityParser(), a.ninthHandler, b.ninthHandler);
        bridge(9, MediaEvent.class, new PlaylistItemParser(AdBreakParser.getPlaylistItemMapper()), a.tenthHandler, b.tenthHandler);
        bridge(10, DisplayEvent.class, new MethodParser(), a.eleventhHandler, b.eleventhHandler);
        bridge(11, OpenCloseEvent.class, new SimpleCommandParser(), a.twelfthHandler, b.twelfthHandler);
        bridge(12, SeekEvent.class, new SeekParser(), a.thirteenthHandler, b.thirteenthHandler);
        bridge(13, ViewableEvent.class, new ViewableParser(), a.fourteenthHandler, b.fourteenthHandler);
        bridge(14, VolumeEvent.class, new VolumeParser(), a.fifteenthHandler, b.fifteenthHandler);
        bridge(15, SetupEvent.class, new ErrorParser(), a.sixteenthHandler, b.sixteenthHandler);
        bridge(16, FullscreenEvent.class, new FullscreenParser(), a.seventeenthHandler, b.seventeenthHandler);
        bridge(17, CastEvent.class, new DeviceStatusParser(), a.eighteenthHandler, b.eighteenthHandler);
    }

    private void bridge(int index, Class<? extends Enum> types, app.ads.parse.CommandParser parser,
            EventDispatcher listeners, EventDispatcher parts) {
        add(new EventBridge(this.handler, this.handler, this.webView, BRIDGE_NAMES[index], types, parser,
                new EventDispatcher[] {listeners, parts}));
    }

    private void add(EventBridge eventBridge) {
        this.eventBridges.add(eventBridge);
    }

    /**
     * Evaluates each bridge's playerInstance.on(...) subscriptions in the page; they need no
     * licensed feature and do not wait for ready (ready itself arrives through them).
     */
    private void subscribePage() {
        for (ScriptProvider provider : this.eventBridges) {
            this.bridge.runScript(provider.buildScript(), false, false);
        }
    }

    public ControllerHost getPlayer() {
        return this.player;
    }
}
