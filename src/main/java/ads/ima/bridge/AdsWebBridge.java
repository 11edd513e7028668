/*
 * Exposes a JavaScript interface named ImaSdkBridge so the page's IMA plugin can drive native IMA
 * ads. Every interface method except setCues only posts work to the handler, so those calls run in
 * posting order on the handler's thread. init builds the SDK settings, a VideoAdPlayerImpl and an
 * ImaAdsManager kept in session. Later requests, skip, pause and mute reach the SDK through that
 * manager, and destroy tears both down and nulls them. Ad errors go to an AdErrorLogger, which
 * reads activeSession and asks the page to unblock content.
 */
package ads.ima.bridge;

import app.webplayer.CastablePlayerState;
import app.webplayer.CuePointListener;

import ads.bridge.AdsPlugin;

import app.dispatch.EventBusHandle;
import app.serialization.AdBreakMapper;
import app.player3.PlayerSession;

import overlay.AdUtils;

import tracks.AudioTrackJsonMapper;

import app.adevents.AdEventListener;

import ads.gate.AdGate;
import ads.gate.AdRequestGuard;

import ads.loader.AdLoader;

import ads.progress.AdMediaUrlResolver;

import player.script.ScriptRunner;

import vast.VastTag;

import ads.cues.AdCuePoint;

import player.core.EventSink;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.jwplayer.lifecycle.LifecycleWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JavaScript bridge that drives the IMA SDK for the web player.
 */
public final class AdsWebBridge {
    /** The name the page's IMA plugin calls this bridge by. */
    public static final String NAME = "ImaSdkBridge";
    private final ContentProgressAdapter contentProgressAdapter;
    private final Context context;
    private final WebViewTracker webViewTracker;
    private final EventBusHandle playlistEventDispatcher;
    private final ViewGroup container;
    private final Handler handler;
    final ScriptRunner scriptRunner;
    private final AdBreakMapper adListParser;
    private final CuePointListener cueHost;
    private final EventBusHandle adEventDispatcher;
    private final AdsPlugin settingsParser;
    private final CastablePlayerState contentSource;
    private final PlayerSession playerSession;
    private EventSink webEventSink;
    private AdEventListener adEventListener;
    private final ImaSdkFactory sdkFactory;
    private final LifecycleWrapper lifecycle;
    /**
     * Built by initSdk and cleared by destroySession. skip, pause, mute and all ad requests
     * dereference it, so they need an earlier init and no destroy in between.
     */
    private ImaAdsManager session;
    private VideoAdPlayerImpl adPlayer;
    /**
     * Taken from the manager after each successful requestAdsFromJson; AdErrorLogger forwards
     * errors to it when it is not null.
     */
    AdSession activeSession;
    private AdErrorEvent.AdErrorListener errorListener;
    /**
     * Settings chosen by the most recent initSdk, after the language fallback.
     */
    ImaSdkSettings sdkSettings;

    /**
     * Passes false as loadPlaylist's first flag, where playAdTag passes true; the second flag is
     * true in both.
     */
    public static void queueAds(final AdsWebBridge adsWebBridge, final String[] array) {
        adsWebBridge.submitAdTags(array, false);
    }

    /**
     * Runs on the handler thread through init. s is a JSON settings object and may be null. A
     * parse error falls back to default settings. s2 reaches only the first AdRegistry created.
     */
    public static void initSdk(final AdsWebBridge adsWebBridge, final String s, final String s2) {
        ImaSdkSettings imaSdkSettings = null;
        if (s != null) {
            try {
                imaSdkSettings = AdUtils.createImaSettings(adsWebBridge.sdkFactory, adsWebBridge.settingsParser.parseImaSettings(new JSONObject(s)));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        ImaSdkSettings sdkSettings = imaSdkSettings;
        // With no settings string, or one that failed to parse, default settings get the device
        // locale lowercased; for example en_US becomes en_us.
        if (imaSdkSettings == null) {
            sdkSettings = adsWebBridge.sdkFactory.createImaSdkSettings();
            sdkSettings.setLanguage(adsWebBridge.context.getResources().getConfiguration().locale.toString().toLowerCase(Locale.US));
        }
        adsWebBridge.sdkSettings = sdkSettings;
        final AdMediaUrlResolver progressProvider = new AdMediaUrlResolver();
        final VideoAdPlayerImpl mAdPlayer = new VideoAdPlayerImpl(adsWebBridge.lifecycle, adsWebBridge.playerSession, adsWebBridge.cueHost, adsWebBridge.contentSource, adsWebBridge.webEventSink, progressProvider);
        ImaSdkFactory.createAdDisplayContainer(adsWebBridge.container, mAdPlayer);
        final AdRequestGuard adRequestGuard = new AdRequestGuard();
        final String language = sdkSettings.getLanguage();
        // Parsed settings that carry no language get the same locale fallback, so parsed and
        // default settings end up treated alike.
        if (language == null || language.isEmpty()) {
            sdkSettings.setLanguage(adsWebBridge.context.getResources().getConfiguration().locale.toString().toLowerCase(Locale.US));
        }
        final ImaSdkFactory sdkFactory = adsWebBridge.sdkFactory;
        final ContentProgressAdapter contentProgressAdapter = adsWebBridge.contentProgressAdapter;
        final WebViewTracker webViewTracker = adsWebBridge.webViewTracker;
        final CuePointListener cueHost = adsWebBridge.cueHost;
        final CastablePlayerState contentSource = adsWebBridge.contentSource;
        final EventBusHandle adEventDispatcher = adsWebBridge.adEventDispatcher;
        final EventBusHandle playlistEventDispatcher = adsWebBridge.playlistEventDispatcher;
        final LifecycleWrapper lifecycle = adsWebBridge.lifecycle;
        final Handler handler = adsWebBridge.handler;
        final ViewGroup container = adsWebBridge.container;
        final Context context = adsWebBridge.context;
        final AdErrorEvent.AdErrorListener errorListener = adsWebBridge.errorListener;
        final AdEventListener adEventListener = adsWebBridge.adEventListener;
        final AudioTrackJsonMapper trackParser = new AudioTrackJsonMapper();
        // AdRegistry is shared. Only the first init creates it, so later s2 values are not used.
        if (AdRegistry.instance == null) {
            AdRegistry.instance = new AdRegistry(lifecycle, handler, new AudioTrackJsonMapper(), trackParser, s2);
        }
        // A second init replaces session and adPlayer with new objects built from the same
        // collaborators.
        adsWebBridge.session = new ImaAdsManager(adsWebBridge, sdkFactory, contentProgressAdapter, webViewTracker, mAdPlayer, cueHost, contentSource, adEventDispatcher, playlistEventDispatcher, AdRegistry.instance, adRequestGuard, container, context, sdkSettings, errorListener, lifecycle, adEventListener);
        adsWebBridge.adPlayer = mAdPlayer;
    }

    public static void skipCurrentAd(final AdsWebBridge adsWebBridge) {
        // Does nothing until the manager holds an IMA AdsManager.
        final AdsManager adsManager = adsWebBridge.session.adsManager;
        if (adsManager != null) {
            adsManager.skip();
        }
    }

    /**
     * s is a JSON array of ads; null passes a null list to loadPlaylist. A JSONException skips
     * loadPlaylist and leaves activeSession unchanged.
     */
    public static void requestAdsFromJson(final AdsWebBridge adsWebBridge, final String s, final boolean b) {
        try {
            List ads = null;
            if (s != null) {
                ads = adsWebBridge.adListParser.parseAds(new JSONArray(s));
            }
            adsWebBridge.session.loadPlaylist(ads, false, b);
            // Read after loadPlaylist, so activeSession is whatever reporter that call leaves on the
            // manager.
            adsWebBridge.activeSession = adsWebBridge.session.eventReporter;
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Teardown order: destroy and clear the IMA AdsManager, remove the tracked web view from its
     * parent, release and drop the manager, then reset and drop the ad player. A second call does
     * nothing, because each step checks for null first.
     */
    public static void destroySession(final AdsWebBridge adsWebBridge) {
        if (adsWebBridge.session != null) {
            final ImaAdsManager session = adsWebBridge.session;
            if (session.adsManager != null) {
                session.adsManager.destroy();
                session.adsManager = null;
            }
            final WebViewTracker webViewTracker = session.webViewTracker;
            if (webViewTracker != null && webViewTracker.webView != null) {
                // Removing the view makes the tracker's onChildViewRemoved clear its reference.
                webViewTracker.parent.removeView(webViewTracker.webView);
            }
            session.release();
            adsWebBridge.session = null;
        }
        if (adsWebBridge.adPlayer != null) {
            adsWebBridge.adPlayer.reset();
            adsWebBridge.adPlayer = null;
        }
    }

    /**
     * Wraps the single URL as a one-tag playlist, with true as loadPlaylist's first flag.
     */
    public static void playAdTag(final AdsWebBridge adsWebBridge, final String s) {
        adsWebBridge.submitAdTags(new String[] { s }, true);
    }

    public AdsWebBridge(final Context context, final LifecycleWrapper lifecycle, final WebView webView, final Handler handler, final ScriptRunner scriptRunner, final ViewGroup container, final ContentProgressAdapter contentProgressAdapter, final WebViewTracker webViewTracker, final PlayerSession playerSession, final CuePointListener cueHost, final CastablePlayerState contentSource, final EventBusHandle adEventDispatcher, final EventBusHandle playlistEventDispatcher, final AdsPlugin settingsParser, final AdBreakMapper adListParser, final AdGate gate, final AdLoader loadingStrategy, final ImaSdkFactory sdkFactory, final EventSink webEventSink, final AdEventListener adEventListener) {
        this.context = context;
        this.lifecycle = lifecycle;
        this.handler = handler;
        this.scriptRunner = scriptRunner;
        this.container = container;
        this.contentProgressAdapter = contentProgressAdapter;
        this.webViewTracker = webViewTracker;
        this.playerSession = playerSession;
        this.cueHost = cueHost;
        this.contentSource = contentSource;
        this.adEventDispatcher = adEventDispatcher;
        this.playlistEventDispatcher = playlistEventDispatcher;
        this.settingsParser = settingsParser;
        this.adListParser = adListParser;
        this.sdkFactory = sdkFactory;
        this.webEventSink = webEventSink;
        this.adEventListener = adEventListener;
        // The interface becomes visible to the page only after this posted registration runs on
        // the handler.
        handler.post(() -> webView.addJavascriptInterface(this, NAME));
        this.errorListener = new AdErrorLogger(this);
    }

    /**
     * Builds one VastTag per string, in array order, with the string as its URL and an empty
     * offset; an empty array gives an empty playlist. b is passed to loadPlaylist as its first
     * flag.
     */
    private void submitAdTags(final String[] array, final boolean b) {
        final ArrayList list = new ArrayList<VastTag>(array.length);
        final int length = array.length;
        int i = 0;
        while (i < length) {
            final String s = array[i];
            final VastTag.VastTagBuilder vastTagBuilder = new VastTag.VastTagBuilder();
            vastTagBuilder.setUrl(s);
            vastTagBuilder.setOffset("");
            list.add(vastTagBuilder.build());
            ++i;
        }
        this.session.loadPlaylist(list, b, true);
    }

    /**
     * Unlike the other interface methods, this runs directly on the calling thread. Each float
     * becomes a cue whose first argument is its text form: 10.5f gives "10.5" and 30f gives
     * "30.0".
     */
    @JavascriptInterface
    public final void setCues(final float[] array) {
        final ArrayList list = new ArrayList<AdCuePoint>(array.length);
        final int length = array.length;
        int i = 0;
        while (i < length) {
            list.add(new AdCuePoint(String.valueOf(array[i]), null, "Advertisement", "ads"));
            ++i;
        }
        this.cueHost.setAdCues(list);
    }

    /**
     * s and s2 are handed unchanged to initSdk on the handler thread.
     */
    @JavascriptInterface
    public final void init(final String s, final String s2) {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                initSdk(AdsWebBridge.this, s, s2);
            }
        });
    }

    @JavascriptInterface
    public final void skipAd() {
        this.handler.post(() -> skipCurrentAd(this));
    }

    /**
     * Each string is treated as a VAST tag URL through queueAds.
     */
    @JavascriptInterface
    public final void playAd(final String[] array) {
        this.handler.post(() -> queueAds(this, array));
    }

    /**
     * b true pauses and false resumes; nothing happens while the manager has no AdsManager.
     */
    @JavascriptInterface
    public final void pauseAd(final boolean b) {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                final AdsManager adsManager = AdsWebBridge.this.session.adsManager;
                if (adsManager != null) {
                    if (b) {
                        adsManager.pause();
                    }
                    else {
                        adsManager.resume();
                    }
                }
            }
        });
    }

    /**
     * Forwards the flag to the manager's ad player; b true mutes.
     */
    @JavascriptInterface
    public final void mute(final boolean b) {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                AdsWebBridge.this.session.adPlayer.setMuted(b);
            }
        });
    }

    /**
     * The single URL takes the playAdTag path.
     */
    @JavascriptInterface
    public final void requestVmap(final String s) {
        this.handler.post(() -> playAdTag(this, s));
    }

    /**
     * s is the JSON ads array and b goes to loadPlaylist as its third flag.
     */
    @JavascriptInterface
    public final void requestAds(final String s, final boolean b) {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                requestAdsFromJson(AdsWebBridge.this, s, b);
            }
        });
    }

    /**
     * Teardown runs on the handler, after any work already posted.
     */
    @JavascriptInterface
    public final void destroy() {
        this.handler.post(() -> destroySession(this));
    }
}
