/*
 * Drives VAST ad breaks end to end through the player view inside a Robolectric activity, with the
 * page's scripts recorded rather than run. A local HTTP server serves VAST answers and WAV media
 * from a path-to-bytes map. Large bodies are held back halfway until the rest latch is released,
 * so a test controls when the first ad can finish. playPageUntil stands in for the page's IMA
 * plugin. It reads each trigger script the native side writes, maps it to the matching advertising
 * event, and feeds it back through the page's AdBridge until a condition holds. The app listener
 * records what reaches the app, along with the last ad time and the countdown shown when the
 * second ad starts.
 */
package ads.ima.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import adconfig.AdSettings;

import ads.omsdk.OmAdTrackerTest;

import app.adview.DalbeTroView;
import app.player.bridge.EventBridge;
import app.player3.ExoPlayerController;
import app.player3.MediaJobsTest;
import app.player3.PlayerWrapper;
import app.playlist.PlaylistItem;
import app.provider.PlayerProvider;
import app.result.IdResult;
import app.result.IndexedTextResult;
import app.result.RangeDetailResult;
import app.result.TextIntResult;
import app.webplayer.ReadyPage;

import com.dallalor.source.AppDriver;

import captions.VastAdvertisingConfig;

import com.sun.net.httpserver.HttpServer;

import io.flutter.embedding.android.FlutterActivity;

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

import listeners.AdCompleteListener;
import listeners.AdPauseListener;
import listeners.AdPlayListener;
import listeners.AdTimeListener;

import ombridge.OmBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import player.config.PlayerConfig;
import player.events.AdvertisingEvent;

import vast.VastTag;

/** Issue 10's VAST jobs through the player view, at the licence level the app runs it with (FREE). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppDriver.PageScripts.class, VastAdJobsTest.Display.class})
public class VastAdJobsTest {
    /** The display: the video output's SurfaceView has a surface, which Robolectric's holder lacks. */
    @Implements(SurfaceView.class)
    public static class Display extends ShadowSurfaceView {
        /**
         * The surface wraps a SurfaceTexture so the media player has a real Surface to render to;
         * the same holder is returned on every call.
         */
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            private final Surface surface = new Surface(new SurfaceTexture(0));

            @Override
            public Surface getSurface() {
                return surface;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    /** AdPlayerView's listeners for the four ad events, registered by its numbers. */
    final class AppListener implements AdPlayListener, AdPauseListener, AdTimeListener, AdCompleteListener {
        public void onAdPlay(IndexedTextResult result) {
            heard.add("AD_PLAY");
        }

        public void onAdPause(TextIntResult result) {
            heard.add("AD_PAUSE");
        }

        public void onAdTime(RangeDetailResult result) {
            heard.add("AD_TIME " + result.getLow());
            time = result;
            // The first time of the pod's second ad (1 s long) and what the overlay shows then.
            if (adTwoStart == null && overlay != null && result.getLow() < 30) {
                // Stored only once: the first time event whose duration is under 30 s, while an
                // overlay exists. It records whether the position is still under half a second,
                // plus the countdown text, e.g. "true Ad 2 of 2: This ad will end in 1".
                adTwoStart = (result.getHigh() < 0.5) + " " + overlay.countdownView.getText();
            }
        }

        public void onAdComplete(IdResult result) {
            heard.add("AD_COMPLETE");
        }
    }

    // Bodies keyed by request path; a path with no entry gets a 404.
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> requested = new ArrayList<>();
    private final List<String> heard = new ArrayList<>();
    // A static list shared with the page-script shadow, hence cleared in setUp so one test's
    // scripts do not carry into the next.
    private final List<String> scripts = AppDriver.PageScripts.scripts;
    // Holds back the rest of any large media body until counted down; tearDown also counts it down
    // so no handler stays blocked.
    private final java.util.concurrent.CountDownLatch rest = new java.util.concurrent.CountDownLatch(1);
    private HttpServer server;
    private String base;
    private PlayerProvider view;
    private ExoPlayerController controller;
    // Index of the first script playPageUntil has not yet handled; it persists between calls so no
    // trigger is replayed.
    private int seen;
    // Last ad time received; getLow is the ad's duration and getHigh its position, judging by how
    // the assertions use them.
    private RangeDetailResult time;
    // Set only by the test that looks for the overlay; stays null otherwise, which keeps
    // adTwoStart unset.
    private DalbeTroView overlay;
    private String adTwoStart;
    /** The verifications the page's ad impressions carry, if any. */
    private String verifications;

    @Before
    public void setUp() throws Exception {
        scripts.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // A length of -1 sends no body for the 404.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    // The ad's media arrives in two parts, the second once the test lets it, so the
                    // ad cannot end before then.
                    int first = body.length > 200000 ? 100000 : body.length;
                    out.write(body, 0, first);
                    out.flush();
                    if (first < body.length) {
                        // Waits at most 20 s and then writes the remainder even if the latch was
                        // never counted down.
                        rest.await(20, java.util.concurrent.TimeUnit.SECONDS);
                        out.write(body, first, body.length - first);
                    }
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            exchange.close();
        });
        // A handler may block on the latch, so each request gets its own pooled thread and other
        // files can still be served while it waits.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The second argument appears to set the length in seconds: ad2.wav is the 1 s second ad
        // and ad.wav the 30 s first one. good.xml makes a two-ad pod of them; broken.xml points at
        // a path not in the map, so its media returns 404.
        files.put("/ad.wav", MediaJobsTest.wav(8000, 30));
        files.put("/empty.xml", "<VAST version=\"3.0\"/>".getBytes(StandardCharsets.UTF_8));
        files.put("/ad2.wav", MediaJobsTest.wav(8000, 1));
        files.put("/good.xml", vast(base + "/ad.wav", base + "/ad2.wav"));
        files.put("/broken.xml", vast(base + "/missing.wav"));

        view = new PlayerProvider(Robolectric.buildActivity(FlutterActivity.class).setup().get());
        // Runs the setup work the activity and view posted to the main looper before the player
        // session is read.
        idle();
        controller = (ExoPlayerController) view.provider.getPlayerSession();
        AppListener app = new AppListener();
        // Registers the same listener under each of these event numbers.
        for (int number : new int[] {39, 38, 44, 33}) {
            ((controller.PlayerController) view.getPlayer()).dispatchEvent(number, app);
        }
    }

    @After
    public void tearDown() {
        // The player may never have been created, so it is released only when present.
        if (controller.getPlayer() != null) {
            ((PlayerWrapper) controller.getPlayer()).player.release();
        }
        rest.countDown();
        server.stop(0);
    }

    /** A VAST answer with one ad per media file; several make a pod. */
    static byte[] vast(String... media) {
        StringBuilder ads = new StringBuilder();
        for (int i = 0; i < media.length; i++) {
            // The sequence attribute is added only for pods: vast(a, b) gives ads a0 with sequence
            // 1 and a1 with sequence 2, while vast(a) gives a0 with none. Every ad declares a 30 s
            // duration, whatever its media's length.
            ads.append("<Ad id=\"a" + i + (media.length > 1 ? "\" sequence=\"" + (i + 1) : "") + "\"><InLine><AdSystem>test</AdSystem>"
                    + "<AdTitle>Spot</AdTitle><Creatives><Creative><Linear><Duration>00:00:30</Duration><MediaFiles>"
                    + "<MediaFile type=\"audio/wav\">" + media[i] + "</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad>");
        }
        return ("<VAST version=\"3.0\">" + ads + "</VAST>").getBytes(StandardCharsets.UTF_8);
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Captures the trigger's event name and its raw JSON argument.
    private static final Pattern TRIGGER = Pattern.compile("playerInstance\\.plugins\\.imaPluginSdk\\.trigger\\(\"(\\w+)\", (.*)\\);");
    // EVENTS and AD_EVENTS are parallel by index, e.g. "adSelected" at 1 maps to AD_IMPRESSION. A
    // trigger not in the list, such as "error", gets index -1 and is not replayed.
    private static final List<String> EVENTS = List.of("start", "adSelected", "play", "pause", "progress", "adComplete", "batchComplete");
    private static final AdvertisingEvent[] AD_EVENTS = {AdvertisingEvent.AD_BREAK_START, AdvertisingEvent.AD_IMPRESSION, AdvertisingEvent.AD_PLAY, AdvertisingEvent.AD_PAUSE,
            AdvertisingEvent.AD_TIME, AdvertisingEvent.AD_COMPLETE, AdvertisingEvent.AD_BREAK_END};

    /**
     * Plays the page until the condition holds: the IMA plugin turns the native events it is handed
     * into the player's ad events, which come back through the ad event bridge, and the player's
     * pauseAd goes to the plugin's bridge.
     */
    private void playPageUntil(BooleanSupplier condition) throws Exception {
        playPageUntil(condition, true);
    }

    /** Without passing time the media player stands still, so the ad cannot end meanwhile. */
    private void playPageUntil(BooleanSupplier condition, boolean passTime) throws Exception {
        // Overall deadline of 60 s of wall time, after which the failure lists what was heard and
        // what the page got.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            for (; seen < scripts.size(); seen++) {
                Matcher m = TRIGGER.matcher(scripts.get(seen));
                // The pause flag is read as the script text containing "true" anywhere.
                if (scripts.get(seen).startsWith("playerInstance.pauseAd(")) {
                    imaBridge().pauseAd(scripts.get(seen).contains("true"));
                }
                int event = m.matches() ? EVENTS.indexOf(m.group(1)) : -1;
                if (event >= 0) {
                    JSONObject json = new JSONObject(m.group(2));
                    // Adds the pre-roll position and video creative type, re-puts position as a
                    // double (getDouble throws if it is absent), and copies podCount to podcount,
                    // 0 when missing.
                    json.put("adposition", "pre").put("creativetype", "video").put("position", json.getDouble("position"))
                            .put("podcount", json.optInt("podCount"));
                    if (AD_EVENTS[event] == AdvertisingEvent.AD_IMPRESSION && verifications != null) {
                        json.put("adVerifications", new JSONArray(verifications));
                    }
                    ((EventBridge) shadowOf(view.webView).getJavascriptInterface("AdBridge")).onEvent(AD_EVENTS[event].ordinal(), json.toString());
                    // Lets the bridge's posted dispatch reach the listeners before the condition
                    // is checked.
                    idle();
                    if (condition.getAsBoolean()) {
                        // The early return skips the loop's increment, so this bumps seen past the
                        // script just handled.
                        seen++;
                        return;
                    }
                }
            }
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; heard " + heard + ", page got " + new ArrayList<>(scripts));
            }
            // Advances the looper clock by 10 ms, or by nothing when passTime is false, so only
            // already-due tasks run. The sleep gives the server threads and media loading real
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(passTime ? 10 : 0));
            Thread.sleep(5);
        }
    }

    public static <T extends View> T find(View view, Class<T> type) {
        // Depth-first over children before the view itself, so the first matching descendant wins
        // over a matching ancestor; null when nothing matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(view) ? type.cast(view) : null;
    }

    private AdsWebBridge imaBridge() {
        return (AdsWebBridge) shadowOf(view.webView).getJavascriptInterface(AdsWebBridge.NAME);
    }

    @Test
    public void theConfigsTagPlaysInTheAppsPlayerUnderTheOverlayWhileContentIsBlockedAndItsEventsReachTheApp() throws Exception {
        // AdPlayerView's config with the tag: its setup needs ADS, which FREE lacks, so the gate
        // drops it; the view builds the ad overlay for the config's advertising all the same.
        List<PlaylistItem> playlist = List.of(new PlaylistItem.PlaylistItemBuilder().setFile("https://127.0.0.1/live.m3u8").build());
        List<VastTag> schedule = List.of(new VastTag.VastTagBuilder().setUrl(base + "/good.xml").setOffset("pre").build());
        ((controller.PlayerController) view.getPlayer()).setCurrentItem(new PlayerConfig.Builder().setPlaylist(new ArrayList<>(playlist))
                .setAdvertisingSettings(new VastAdvertisingConfig.Builder().setSchedule(new ArrayList<>(schedule)).build()).build());
        idle();
        // No setup( script reached the page, so the gate dropped the config's setup.
        assertFalse(scripts.toString(), scripts.stream().anyMatch(s -> s.contains("setup(")));
        overlay = find(view, DalbeTroView.class);

        // The page's ad plugin asks for the tag's ad once the page is ready.
        ReadyPage.ready(view.bridge);
        // Stands in for the page's plugin: the null init arguments, then one pre-roll tag, with
        // true asking for the break to start at once.
        imaBridge().init(null, null);
        imaBridge().requestAds("[{\"offset\":\"pre\",\"tag\":\"" + base + "/good.xml\"}]", true);
        playPageUntil(() -> heard.contains("AD_PLAY"));
        assertTrue(scripts.contains("playerInstance.plugins.imaPluginSdk.blockContent();"));
        assertEquals(base + "/ad.wav", controller.getMediaUrl());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The overlay's label carries the pod position, taken from the two-ad pod in good.xml.
        assertEquals("Ad 1 of 2: ", overlay.adLabel);

        // The overlay's pause and resume reach the bridge as the page's pauseAd; the media player
        // reports each state (sent here as well, as the media may be buffering at that moment).
        java.lang.reflect.Field adPlayerField = AdsWebBridge.class.getDeclaredField("adPlayer");
        adPlayerField.setAccessible(true);
        VideoAdPlayerImpl adPlayer = (VideoAdPlayerImpl) adPlayerField.get(imaBridge());
        overlay.findViewById(2131362492).performClick();
        idle();
        adPlayer.onPlaybackState(false, 3);
        // Time is held still so the first ad cannot end while waiting for the pause to come back.
        playPageUntil(() -> heard.contains("AD_PAUSE"), false);
        overlay.findViewById(2131362492).performClick();
        idle();
        adPlayer.onPlaybackState(true, 3);
        playPageUntil(() -> heard.lastIndexOf("AD_PLAY") > heard.indexOf("AD_PAUSE"), false);
        // Releases the rest of ad.wav so the first ad can play to its end and the pod can move on.
        rest.countDown();
        playPageUntil(() -> overlay.getVisibility() == View.GONE && scripts.contains("playerInstance.plugins.imaPluginSdk.unblockContent();"));
        // The first ad reported its full 30 s duration, and two completes were heard, one per ad.
        assertTrue(heard.toString(), heard.contains("AD_TIME 30.0") && heard.indexOf("AD_COMPLETE") < heard.lastIndexOf("AD_COMPLETE"));
        // The second ad starts at its own beginning, and the countdown from its own duration.
        assertEquals("true Ad 2 of 2: This ad will end in 1", adTwoStart);
        assertTrue(scripts.indexOf("playerInstance.plugins.imaPluginSdk.unblockContent();")
                > scripts.indexOf("playerInstance.plugins.imaPluginSdk.blockContent();"));
        // The overlay's pod label, countdown and progress bar follow the last ad's time; after the
        // break it gives way to the regular controls.
        assertEquals("Ad 2 of 2: This ad will end in " + Math.round(time.getLow() - time.getHigh()), overlay.countdownView.getText().toString());
        assertEquals((int) (time.getHigh() * 1000), overlay.progressBar.getProgress());
        assertEquals((int) (time.getLow() * 1000), overlay.progressBar.getMax());
    }

    @Test
    public void eachAdOfThePodGetsAnOmVerificationSession() throws Exception {
        // The config's advertising turns OM tracking on; the page's impressions carry a verification.
        List<PlaylistItem> playlist = List.of(new PlaylistItem.PlaylistItemBuilder().setFile("https://127.0.0.1/live.m3u8").build());
        ((controller.PlayerController) view.getPlayer()).setCurrentItem(new PlayerConfig.Builder().setPlaylist(new ArrayList<>(playlist))
                .setAdvertisingSettings(new VastAdvertisingConfig.Builder().setSettings(new AdSettings(true, null)).build()).build());
        idle();
        verifications = "[{\"vendor\":\"v\",\"verificationParameters\":\"p\",\"javaScriptResource\":{\"url\":\"" + base
                + "/v.js\"},\"trackers\":{\"verificationNotExecuted\":[]}}]";
        // The OM bridge is a process-wide singleton whose log outlives tests, so only calls after
        // this count are compared.
        int start = OmBridge.getInstance().published().size();
        ReadyPage.ready(view.bridge);
        imaBridge().init(null, null);
        imaBridge().requestAds("[{\"offset\":\"pre\",\"tag\":\"" + base + "/good.xml\"}]", true);
        // The first ad's media stops a fifth of the way in until the rest is let through.
        String unblocked = "playerInstance.plugins.imaPluginSdk.unblockContent();";
        // Stops once the first ad's OM start is published, or when the break has already ended.
        playPageUntil(() -> OmAdTrackerTest.publishedSince(start).contains("start") || scripts.contains(unblocked));
        // Only the first ad's session exists yet, because its media is still held back by the
        // latch.
        assertEquals(List.of("startSession", "publishLoadedEvent", "publishImpressionEvent", "start"), OmAdTrackerTest.publishedSince(start));
        rest.countDown();
        playPageUntil(() -> scripts.contains(unblocked));
        List<String> events = OmAdTrackerTest.publishedSince(start);
        // The last startSession splits the log into the two ads' sessions; each must open with
        // load and close with complete then finishSession.
        int second = events.lastIndexOf("startSession");
        for (List<String> ad : List.of(events.subList(0, second), events.subList(second, events.size()))) {
            assertEquals(events.toString(), List.of("startSession", "publishLoadedEvent"), ad.subList(0, 2));
            assertEquals(events.toString(), List.of("complete", "finishSession"), ad.subList(ad.size() - 2, ad.size()));
        }
    }

    @Test
    public void aTagWhoseAdFailsMovesOnToTheNext() throws Exception {
        ReadyPage.ready(view.bridge);
        imaBridge().init(null, null);
        // The tag is an array: broken.xml is tried first and empty.xml after its ad fails.
        imaBridge().requestAds("[{\"offset\":\"pre\",\"tag\":[\"" + base + "/broken.xml\",\"" + base + "/empty.xml\"]}]", true);
        playPageUntil(() -> requested.contains("/empty.xml"));
        // The set drops repeat requests but keeps first-request order: the failed VAST, its
        // missing media, then the next tag.
        assertEquals(List.of("/broken.xml", "/missing.wav", "/empty.xml"), new ArrayList<>(new java.util.LinkedHashSet<>(requested)));
        assertTrue(scripts.stream().anyMatch(s -> s.startsWith("playerInstance.plugins.imaPluginSdk.trigger(\"error\"")));
        // The last tag answers with no ad: content is let through.
        playPageUntil(() -> scripts.contains("playerInstance.plugins.imaPluginSdk.unblockContent();"));
    }

    @Test
    public void theSamePlaylistAgainStartsAPausableBreakAndANewOneStartsItsAdAtItsBeginning() throws Exception {
        files.put("/other.xml", vast(base + "/ad2.wav"));
        ReadyPage.ready(view.bridge);
        imaBridge().init(null, null);
        idle();
        // session is private; it is read by reflection to watch for its adsManager and to pause it
        // as the host would.
        java.lang.reflect.Field sessionField = AdsWebBridge.class.getDeclaredField("session");
        sessionField.setAccessible(true);
        ImaAdsManager manager = (ImaAdsManager) sessionField.get(imaBridge());
        String tags = "[{\"offset\":\"pre\",\"tag\":\"" + base + "/good.xml\"}]";
        // Loaded without a start; the same playlist asked again with auto-start starts the kept break.
        imaBridge().requestAds(tags, false);
        playPageUntil(() -> manager.adsManager != null);
        idle();
        imaBridge().requestAds(tags, true);
        // Waits for the ad to be over 1000 ms in, so a later restart from zero can be told apart.
        playPageUntil(() -> heard.contains("AD_PLAY") && ((PlayerWrapper) controller.getPlayer()).getCurrentPosition() > 1000);
        // The host's pause pauses the playing ad.
        manager.pause();
        assertFalse(((PlayerWrapper) controller.getPlayer()).player.getPlayWhenReady());

        // A new playlist during the ad replaces the break; its ad starts at its own beginning.
        int played = heard.size();
        imaBridge().requestAds("[{\"offset\":\"pre\",\"tag\":\"" + base + "/other.xml\"}]", true);
        // A duration under 2 s singles out other.xml's 1 s ad from good.xml's 30 s first ad.
        playPageUntil(() -> heard.subList(played, heard.size()).contains("AD_PLAY") && time.getLow() < 2);
        assertTrue(time.getLow() + " " + time.getHigh(), time.getHigh() < 0.5);
    }
}
