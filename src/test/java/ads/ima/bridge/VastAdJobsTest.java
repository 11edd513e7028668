package ads.ima.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.bridge.AdsPlugin;
import ads.gate.AdGate;
import ads.loader.AdLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.app.ComponentActivity;

import app.ads.parse.AdEventParser;
import app.dispatch.AdEventSource;
import app.dispatch.AudioTrackEventDispatcher;
import app.dispatch.BufferEventSink;
import app.dispatch.CaptionEventDispatcher;
import app.dispatch.CaptionsEventDispatcher;
import app.dispatch.ConfigEventDispatcher;
import app.dispatch.ControlsEventDispatcher;
import app.dispatch.DrmEventDispatcher;
import app.dispatch.ErrorEventDispatcher;
import app.dispatch.EventDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.dispatch.StateEventDispatcher;
import app.dispatch.SubtitleEventDispatcher;
import app.player.bridge.EventBridge;
import app.player3.ExoPlayerController;
import app.player3.MediaJobsTest;
import app.player3.PlayerWrapper;
import app.provider.PlayerProvider;
import app.result.IdResult;
import app.result.IndexedTextResult;
import app.result.RangeDetailResult;
import app.result.TextIntResult;
import app.serialization.AdManager;
import app.stats.StatsCollector;
import app.licensing.LicenseState;
import app.video.PlaceholderVideoOutput;
import app.webplayer.CuePointListener;
import app.webplayer.PlayerStateListener;
import app.webplayer.WebJavascriptBridge;

import com.dallalor.source.R;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.LoadControl;
import com.jwplayer.lifecycle.LifecycleWrapper;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import license.LicenseLevel;
import listeners.AdCompleteListener;
import listeners.AdPauseListener;
import listeners.AdPlayListener;
import listeners.AdTimeListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import player.config.ControlsVisibility;
import player.config.PlayerConfig;
import player.events.AdEvent2;
import player.state.LoadControlProvider;

import progress.PlayerHolder;

@RunWith(RobolectricTestRunner.class)
public class VastAdJobsTest {
    /** The player page: keeps every script the app sends it. */
    public static final class Page extends WebView {
        public final List<String> scripts = java.util.Collections.synchronizedList(new ArrayList<>());

        public Page(Context context) {
            super(context);
        }

        @Override
        public void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
        }
    }

    /** The app's listeners for the four ad events (AdPlayerView's, later). */
    final class AppListener implements AdPlayListener, AdPauseListener, AdTimeListener, AdCompleteListener {
        public void onAdPlay(IndexedTextResult result) {
            heard.add("AD_PLAY");
        }

        public void onAdPause(TextIntResult result) {
            heard.add("AD_PAUSE");
        }

        public void onAdTime(RangeDetailResult result) {
            heard.add("AD_TIME " + result.getLow());
        }

        public void onAdComplete(IdResult result) {
            heard.add("AD_COMPLETE");
        }
    }

    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> requested = new ArrayList<>();
    private final List<String> heard = new ArrayList<>();
    private final java.util.concurrent.CountDownLatch rest = new java.util.concurrent.CountDownLatch(1);
    private HttpServer server;
    private String base;
    private ExoPlayerController controller;
    private Page page;
    private AdEventSource adEvents;
    private int seen;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            byte[] body = files.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    // The ad's media arrives in two parts, the second once the test lets it, so the
                    // ad cannot end before then.
                    int first = body.length > 200000 ? 100000 : body.length;
                    out.write(body, 0, first);
                    out.flush();
                    if (first < body.length) {
                        rest.await(20, java.util.concurrent.TimeUnit.SECONDS);
                        out.write(body, first, body.length - first);
                    }
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            exchange.close();
        });
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        files.put("/ad.wav", MediaJobsTest.wav(8000, 30));
        files.put("/empty.xml", "<VAST version=\"3.0\"/>".getBytes(StandardCharsets.UTF_8));
        files.put("/good.xml", vast(base + "/ad.wav"));
        files.put("/broken.xml", vast(base + "/missing.wav"));

        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        PlayerProvider view = new PlayerProvider(activity);
        FrameLayout subtitles = new FrameLayout(activity);
        subtitles.setId(R.id.subtitle_container);
        view.addView(subtitles);
        Handler handler = new Handler(Looper.getMainLooper());
        ConfigEventDispatcher config = new ConfigEventDispatcher(handler);
        adEvents = new AdEventSource(handler);
        PlayerConfig playerConfig = new PlayerConfig.Builder().setControls(new ControlsVisibility.Builder().build()).build();
        PlayerStateListener state = new PlayerStateListener(new ErrorEventDispatcher(handler, config, adEvents), adEvents,
                new AudioTrackEventDispatcher(handler), new BufferEventSink(handler), new CaptionsEventDispatcher(handler), config,
                new StateEventDispatcher(handler), new CaptionEventDispatcher(handler, config, adEvents), new DrmEventDispatcher(handler),
                new ControlsEventDispatcher(handler), new SubtitleEventDispatcher(handler), new PlaybackEventDispatcher(handler), playerConfig);
        LoadControlProvider loadControl = new LoadControlProvider() {
            @Override
            public LoadControl getLoadControl() {
                return new DefaultLoadControl();
            }

            @Override
            public boolean isChunkLessPreparationEnabled() {
                return true;
            }
        };
        LifecycleWrapper lifecycle = new LifecycleWrapper(activity.getLifecycle());
        controller = new ExoPlayerController(activity, lifecycle, view, handler, state, loadControl, adEvents,
                new ControlsEventDispatcher(handler), new PlaceholderVideoOutput(activity, view, handler, state), new StatsCollector());

        page = new Page(activity);
        WebJavascriptBridge scripts = new WebJavascriptBridge(activity, page);
        java.lang.reflect.Field ready = WebJavascriptBridge.class.getDeclaredField("ready");
        ready.setAccessible(true);
        ready.set(scripts, true); // what the page's READY does
        scripts.webSettings = new LicenseState(LicenseLevel.FREE);
        CuePointListener webPlayer = new CuePointListener() {
            public void updateCastDevices(List cues) {
            }

            public void onPlayerIdle() {
            }
        };
        new AdsWebBridge(activity, lifecycle, page, handler, scripts, view, new ContentProgressAdapter(new PlayerHolder()),
                new WebViewTracker(view, 0), controller, webPlayer, state, adEvents, config, new AdsPlugin(), new AdManager(), new AdGate(),
                new AdLoader(), ImaSdkFactory.getInstance(), observer -> { }, new PluginEventForwarder(scripts, "imaPluginSdk"));
        new EventBridge(handler, handler, page, "AdBridge", AdEvent2.class, new AdEventParser(), new EventDispatcher[] {adEvents});
        adEvents.addListener(AdEvent2.AD_PLAY, new AppListener());
        AppListener app = new AppListener();
        adEvents.addListener(AdEvent2.AD_PAUSE, app);
        adEvents.addListener(AdEvent2.AD_TIME, app);
        adEvents.addListener(AdEvent2.AD_COMPLETE, app);
        idle();
    }

    @After
    public void tearDown() {
        if (controller.getPlayer() != null) {
            ((PlayerWrapper) controller.getPlayer()).player.release();
        }
        rest.countDown();
        server.stop(0);
    }

    static byte[] vast(String media) {
        return ("<VAST version=\"3.0\"><Ad id=\"a1\"><InLine><AdSystem>test</AdSystem><AdTitle>Spot</AdTitle><Creatives><Creative>"
                + "<Linear><Duration>00:00:30</Duration><MediaFiles><MediaFile type=\"audio/wav\">" + media
                + "</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>").getBytes(StandardCharsets.UTF_8);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final Pattern TRIGGER = Pattern.compile("playerInstance\\.plugins\\.imaPluginSdk\\.trigger\\(\"(\\w+)\", (.*)\\);");

    /**
     * Plays the page until the condition holds: the IMA plugin turns the native events it is handed
     * into the player's ad events, which come back through the ad event bridge.
     */
    private void playPageUntil(BooleanSupplier condition) throws Exception {
        playPageUntil(condition, true);
    }

    /** Without passing time the media player stands still, so the ad cannot end meanwhile. */
    private void playPageUntil(BooleanSupplier condition, boolean passTime) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            for (; seen < page.scripts.size(); seen++) {
                Matcher m = TRIGGER.matcher(page.scripts.get(seen));
                if (!m.matches()) {
                    continue;
                }
                AdEvent2 event = m.group(1).equals("play") ? AdEvent2.AD_PLAY : m.group(1).equals("pause") ? AdEvent2.AD_PAUSE
                        : m.group(1).equals("progress") ? AdEvent2.AD_TIME : m.group(1).equals("adComplete") ? AdEvent2.AD_COMPLETE : null;
                if (event != null) {
                    JSONObject json = new JSONObject(m.group(2));
                    json.put("adposition", "pre").put("creativetype", "video").put("position", json.getDouble("position"));
                    ((EventBridge) shadowOf(page).getJavascriptInterface("AdBridge")).onEvent(event.ordinal(), json.toString());
                    idle();
                    if (condition.getAsBoolean()) {
                        seen++;
                        return;
                    }
                }
            }
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; heard " + heard + ", page got " + new ArrayList<>(page.scripts));
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(passTime ? 10 : 0));
            Thread.sleep(5);
        }
    }

    private AdsWebBridge imaBridge() {
        return (AdsWebBridge) shadowOf(page).getJavascriptInterface(AdsWebBridge.NAME);
    }

    @Test
    public void theTagsAdPlaysInTheAppsPlayerWhileContentIsBlockedAndItsEventsReachTheApp() throws Exception {
        imaBridge().init(null, null);
        imaBridge().requestAds("[{\"offset\":\"pre\",\"tag\":\"" + base + "/good.xml\"}]", true);
        playPageUntil(() -> heard.contains("AD_PLAY"));
        assertTrue(page.scripts.contains("playerInstance.plugins.imaPluginSdk.blockContent();"));
        assertEquals(base + "/ad.wav", controller.getMediaUrl());

        // The overlay's pause and resume reach the bridge as the page's pauseAd; the media player
        // reports each state (sent here as well, as the media may be buffering at that moment).
        java.lang.reflect.Field adPlayerField = AdsWebBridge.class.getDeclaredField("adPlayer");
        adPlayerField.setAccessible(true);
        VideoAdPlayerImpl adPlayer = (VideoAdPlayerImpl) adPlayerField.get(imaBridge());
        imaBridge().pauseAd(true);
        idle();
        adPlayer.onPlaybackState(false, 3);
        playPageUntil(() -> heard.contains("AD_PAUSE"), false);
        imaBridge().pauseAd(false);
        idle();
        adPlayer.onPlaybackState(true, 3);
        playPageUntil(() -> heard.lastIndexOf("AD_PLAY") > heard.indexOf("AD_PAUSE"), false);
        rest.countDown();
        playPageUntil(() -> heard.contains("AD_COMPLETE"));
        assertTrue(heard.toString(), heard.stream().anyMatch(h -> h.startsWith("AD_TIME 30.0")));
        assertTrue(page.scripts.indexOf("playerInstance.plugins.imaPluginSdk.unblockContent();")
                > page.scripts.indexOf("playerInstance.plugins.imaPluginSdk.blockContent();"));
    }

    @Test
    public void aTagWhoseAdFailsMovesOnToTheNext() throws Exception {
        imaBridge().init(null, null);
        imaBridge().requestAds("[{\"offset\":\"pre\",\"tag\":[\"" + base + "/broken.xml\",\"" + base + "/empty.xml\"]}]", true);
        playPageUntil(() -> requested.contains("/empty.xml"));
        assertEquals(List.of("/broken.xml", "/missing.wav", "/empty.xml"), new ArrayList<>(new java.util.LinkedHashSet<>(requested)));
        assertTrue(page.scripts.stream().anyMatch(s -> s.startsWith("playerInstance.plugins.imaPluginSdk.trigger(\"error\"")));
        // The last tag answers with no ad: content is let through.
        playPageUntil(() -> page.scripts.contains("playerInstance.plugins.imaPluginSdk.unblockContent();"));
    }
}
