/*
 * Checks the IMA DAI bridge that a player page reaches through its JavaScript interface, with the
 * DAI base URL pointed at a local HTTP server. Each stream request fetches a manifest and cue
 * points; the bridge then hands scripts back to the page, which the PageScripts shadow collects.
 * The cue points also back the lookup of the cue before a stream time. bridge() must run after any
 * server setup, because it clears the collected scripts and builds a fresh player view whose page
 * is marked ready.
 */
package app.ads.ima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.player.bridge.EventBridge;
import app.provider.PlayerProvider;
import app.webplayer.ReadyPage;

import com.dallalor.source.AppDriver;

import com.sun.net.httpserver.HttpServer;

import io.flutter.embedding.android.FlutterActivity;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import player.events.SeekEvent;

/** Issue 10's DAI job through the player view, at the licence level the app runs it with (FREE). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppDriver.PageScripts.class)
public class DaiJobsTest {
    /**
     * Left null by the test that needs no server, which is why tearDown checks it before stopping.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // Cleared on every test so a URL pointing at a stopped server never leaks into the next
        // one.
        System.clearProperty("ima.dai.url");
        if (server != null) {
            server.stop(0);
        }
    }

    private PlayerProvider view;

    /** The page's DAI plugin calls the view's bridge once the page is ready; its scripts need no licensed feature. */
    private ImaDaiBridge bridge() {
        // Clears the shared static list first, so scripts from an earlier test cannot satisfy this
        // test's contains checks.
        AppDriver.PageScripts.scripts.clear();
        view = new PlayerProvider(Robolectric.buildActivity(FlutterActivity.class).setup().get());
        // Drains main-looper work queued while the activity and view were set up, before the page
        // is marked ready.
        shadowOf(Looper.getMainLooper()).idle();
        ReadyPage.ready(view.bridge);
        return (ImaDaiBridge) shadowOf(view.webView).getJavascriptInterface(ImaDaiBridge.NAME);
    }

    @Test
    public void liveAndVodStreamsAreRequestedWithTheirCuePointsAndTheLookupFindsThePreviousOne() throws Exception {
        List<String> requested = new ArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/dai/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requested.add(path);
            // Only the live asset KEY and the VOD pair C1/V1 are known; any other path gets a 404
            // with no body, which is length -1.
            String kind = path.startsWith("/dai/live/KEY") ? "live" : path.startsWith("/dai/vod/C1/V1") ? "vod" : null;
            // Every stream gets the same three cues, at 0-10, 300-330 and 900-930 seconds.
            byte[] body = kind == null ? null : ("{\"stream_manifest\":\"http://127.0.0.1/" + kind + "/master.m3u8\",\"cuepoints\":"
                    + "[{\"start\":0,\"end\":10},{\"start\":300,\"end\":330},{\"start\":900,\"end\":930}]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        System.setProperty("ima.dai.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/dai");

        List<String> scripts = AppDriver.PageScripts.scripts;
        ImaDaiBridge dai = bridge();

        dai.init();
        dai.requestStream("{\"assetKey\":\"KEY\"}", "p1");
        // Idled twice, so that work posted while the looper drains, after the fetch completes,
        // also runs.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // The manifest URL arrives JSON-escaped, with each slash written as a backslash and a
        // slash, and true marks success.
        assertTrue(scripts.toString(), scripts.contains("playerInstance.plugins.daiPluginSdk.finishedDaiRequest(\"http:\\/\\/127.0.0.1\\/live\\/master.m3u8\", true);"));
        // The regex starts the cue list at 300, so the 0-10 cue is not passed to setCues, and the
        // [^{]* tail requires 900 to be the last cue.
        assertTrue(scripts.toString(), scripts.stream().anyMatch(s -> s.matches("playerInstance.setCues\\(\\[\\{\"begin\":\"300.0\".*\\{\"begin\":\"900.0\"[^{]*\\]\\);")));
        // Numbers may come back as doubles such as 300.0, and stripping ".0" lets one expected
        // string cover both forms.
        assertEquals("{\"start\":300,\"end\":330}", dai.getPreviousCuePointForStreamTime(320).replace(".0", ""));
        // 600 lies after 300-330 and before 900, so the previous cue is still the one at 300.
        assertEquals("{\"start\":300,\"end\":330}", dai.getPreviousCuePointForStreamTime(600).replace(".0", ""));
        // Time 0 finds nothing, which matches the 0-10 cue being left out of the cues.
        assertEquals("", dai.getPreviousCuePointForStreamTime(0));

        // The playhead outside every cue: the next stream's events without an ad are placed by it.
        ((EventBridge) shadowOf(view.webView).getJavascriptInterface("SeekBridge")).onEvent(SeekEvent.TIME.ordinal(), "{\"position\":100,\"duration\":-1}");
        dai.requestStream("{\"videoId\":\"V1\",\"cmsId\":\"C1\"}", "p2");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scripts.contains("playerInstance.plugins.daiPluginSdk.finishedDaiRequest(\"http:\\/\\/127.0.0.1\\/vod\\/master.m3u8\", true);"));

        dai.requestStream("{\"assetKey\":\"GONE\"}", "p3");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // A failed request reports its own id in single quotes with false, in place of a manifest
        // URL.
        assertTrue(scripts.contains("playerInstance.plugins.daiPluginSdk.finishedDaiRequest('p3', false);"));
        // GONE was still requested under /live/, since the 404 comes from the server and not from
        // a check in the bridge.
        assertEquals(List.of("/dai/live/KEY", "/dai/vod/C1/V1", "/dai/live/GONE"), requested);
    }

    @Test
    public void aRequestWithoutItsIdsFailsAndTheLookupBeforeASessionFindsNone() {
        List<String> scripts = AppDriver.PageScripts.scripts;
        ImaDaiBridge dai = bridge();
        // Before init and any stream request there are no cues, so the lookup returns an empty
        // string.
        assertEquals("", dai.getPreviousCuePointForStreamTime(320));
        dai.init();
        // A videoId without its cmsId reports failure for p4; this test starts no server and sets
        // no URL.
        dai.requestStream("{\"videoId\":\"V1\"}", "p4");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scripts.toString(), scripts.contains("playerInstance.plugins.daiPluginSdk.finishedDaiRequest('p4', false);"));
    }
}
