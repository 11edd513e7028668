/*
 * Tests MainActivity end to end through AppDriver against a local HTTP server that answers GraphQL
 * requests. setUp starts the server on a free port and points graphql.url at it before the
 * activity launches. The handler records each body with its api-token header, which request()
 * checks as a JWT signed with SECRET. Tests create the platform view from fixed creation params,
 * feed page events and steps, and compare what the recording lists gained since the last
 * received() call.
 */
package com.dallalor.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ads.ima.bridge.VastAdJobsTest;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

import app.serialization.AdBreakParser;

import com.jwplayer.ui.views.ControlbarView;

import com.google.ads.interactivemedia.pal.NonceLoader;
import com.sun.net.httpserver.HttpServer;

import controller.PlayerController;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import player.config.PlayerConfig;

/** The app as Dart and the page drive it: MainActivity, its channel and platform view, the live player view. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppDriver.PageScripts.class)
public class MainActivityTest {
    private static final String SECRET = "0123456789abcdef0123456789abcdef";
    private static final String AD = "{\"client\":\"vast\",\"adposition\":\"pre\",\"creativetype\":\"video/mp4\","
            + "\"newstate\":\"playing\",\"oldstate\":\"buffering\",\"tag\":\"https://ads.test/1\",\"duration\":30,\"position\":5}";
    /**
     * Filled from the server's handler thread and polled by request(); each entry holds the body
     * and the api-token header.
     */
    private final BlockingQueue<String[]> requests = new LinkedBlockingQueue<>();
    private HttpServer server;
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/graphql", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(new String[] {body, exchange.getRequestHeaders().getFirst("api-token")});
            // A liveChannel query is answered with onNow "Evening News"; any other body gets an
            // ad-context success.
            byte[] reply = (body.contains("liveChannel (id") ? "{\"data\":{\"liveChannel\":{\"onNow\":{\"title\":\"Evening News\"},"
                    + "\"onNext\":{\"title\":\"Late Show\",\"startTime\":\"2099-01-01T00:00:00Z\"}}}}"
                    : "{\"data\":{\"updateLiveChannelAdContext\":{\"success\":true}}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // Set before the activity launches, pointing the app's GraphQL calls at this server.
        System.setProperty("graphql.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/graphql");
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void createView() throws Exception {
        // Configures GA first, as Dart would, then creates the view for a stream whose URL already
        // has a query.
        app.call("configureGA", Map.of("gaID", "UA-1"));
        app.createView((Map<String, Object>) AppDriver.decode("{\"android_params\":{\"dataSource\":{\"title\":\"Title\","
                + "\"id\":\"vid-1\",\"streamUrl\":\"https://stream.test/live.m3u8?x=1\",\"onNow\":{\"title\":\"Morning\"},"
                + "\"onNext\":{\"title\":\"Noon Show\",\"startTime\":\"2020-01-01T00:00:00Z\"}},\"channelId\":\"ch-7\","
                + "\"vastTag\":\"https://ads.test/vast?t=[timestamp]\",\"apiKey\":\"key-1\",\"secret\":\"" + SECRET + "\","
                + "\"appName\":\"News\",\"version\":\"4.2\",\"deviceId\":\"dev-9\",\"idfa\":\"\",\"packageName\":\"p\"}}"));
    }

    private List<String> received(String prefix) {
        return app.received().stream().filter(line -> line.startsWith(prefix)).collect(Collectors.toList());
    }

    private String request(String contains) throws Exception {
        // Waits up to 20 seconds for each request and discards bodies without the text. The
        // matching header must parse as a JWT signed with SECRET, or the parser throws.
        for (String[] request; (request = requests.poll(20, TimeUnit.SECONDS)) != null; ) {
            if (request[0].contains(contains)) {
                Jwts.parserBuilder().setSigningKey(Keys.hmacShaKeyFor(SECRET.getBytes(StandardCharsets.UTF_8)))
                        .build().parseClaimsJws(request[1]);
                return request[0];
            }
        }
        throw new AssertionError("no request with " + contains);
    }

    @Test
    public void launchRegistersTheChannelAndTheViewFactoryAndStartsComScore() {
        // comScore starts at launch, before any view exists. A second registration under the same
        // view type returns false because the activity has already registered it.
        assertEquals(List.of("comscore addClient publisherId=<publisher-id>",
                "comscore setUsagePropertiesAutoUpdateMode 20500", "comscore start"), app.received());
        assertEquals("success", app.call("configureGA", Map.of("gaID", "UA-1")));
        assertFalse(app.activity.getFlutterEngine().getPlatformViewsController().getRegistry().registerViewFactory("<platform-view-type>", null));
    }

    /** The setup JSON the player would hand the page for the view's config. */
    private JSONObject setup() {
        PlayerConfig config = ((PlayerController) app.playerView().getPlayer()).getPlaylistItem();
        return AdBreakParser.playerConfigMapper().toJson(config);
    }

    @Test
    public void platformViewSetsUpThePlayerOnceTheNonceAnswers() throws Exception {
        createView();
        JSONObject setup = setup();
        String file = setup.getJSONArray("playlist").getJSONObject(0).getString("file");
        // The nonce is what the view appended after the stream's own query, joined with & because
        // the URL already has "?x=1".
        String nonce = file.substring("https://stream.test/live.m3u8?x=1&u_paln=".length());
        assertTrue(file, file.startsWith("https://stream.test/live.m3u8?x=1&u_paln=") && !nonce.isEmpty());
        String tag = setup.getJSONObject("advertising").toString().replace("\\/", "/");
        // The tag's [timestamp] becomes six digits, and the same nonce is appended.
        assertTrue(tag, tag.matches(".*https://ads\\.test/vast\\?t=\\d{6}&u_paln=" + nonce + "\".*"));
        assertTrue(setup.getBoolean("autostart"));
        List<String> labels = received("comscore notifyViewEvent");
        assertTrue(labels.toString(), labels.size() == 1 && labels.get(0).contains("ns_st_ci=vid-1"));

        // With the nonce loader failing, the view still sets up, but the stream URL and the tag
        // carry no u_paln.
        NonceLoader.setFailure(new IllegalStateException("no nonce"));
        try {
            createView();
        } finally {
            // Cleared in finally so that later tests do not inherit a failing loader.
            NonceLoader.setFailure(null);
        }
        setup = setup();
        assertEquals("https://stream.test/live.m3u8?x=1", setup.getJSONArray("playlist").getJSONObject(0).getString("file"));
        tag = setup.getJSONObject("advertising").toString().replace("\\/", "/");
        assertTrue(tag, tag.matches(".*https://ads\\.test/vast\\?t=\\d{6}\".*"));
        // The view's licence (FREE) lacks ADS, so the setup with an ad schedule never reaches the page.
        app.pageEvent("ready", "{\"setupTime\":1}");
        String scripts = received("script").toString();
        assertFalse(scripts, scripts.contains("stream.test"));
    }

    @Test
    public void playerEventsGiveProgressHitsAndDriveComScore() throws Exception {
        createView();
        app.received();
        // Positions 0, 30, 60, 90 and 119 cross the quarter marks of a 120-second item. Twelve
        // more events from 100 to 111 follow, and the expected hits end with one more
        // video_duration and no repeated progress hits.
        List<Integer> positions = new ArrayList<>(List.of(0, 30, 60, 90, 119));
        for (int position = 100; position < 112; position++) {
            positions.add(position);
        }
        for (int position : positions) {
            app.pageEvent("time", "{\"position\":" + position + ",\"duration\":120}");
        }
        // The regex keeps only each hit's ea value: "...&ea=video_start&..." becomes video_start.
        assertEquals(List.of("video_duration", "video_start", "video_progress_25", "video_progress_50",
                "video_progress_75", "video_complete", "video_duration"),
                received("hit").stream().map(hit -> hit.replaceAll(".*&ea=([a-z_0-9]+).*", "$1")).collect(Collectors.toList()));

        app.pageEvent("play", "{\"oldstate\":\"buffering\"}");
        app.pageEvent("pause", "{\"oldstate\":\"playing\",\"pauseReason\":\"interaction\"}");
        app.pageEvent("seek", "{\"position\":10,\"offset\":20}");
        // Each ad event carries AD, a pre-roll VAST ad of 30 seconds at position 5.
        for (String event : new String[] {"adTime", "adPlay", "adPause", "adComplete"}) {
            app.pageEvent(event, AD);
        }
        List<String> calls = received("comscore streaming");
        assertEquals(8, calls.size());
        assertTrue(calls.get(0), calls.get(0).contains("mediaType=113"));
        // Calls 0 and 4 carry the content and ad metadata, with the ad's 30-second duration shown
        // as 30000 ms. The others are play, pause, seek and end notifications, in order.
        assertTrue(calls.get(4), calls.get(4).contains("mediaType=211") && calls.get(4).contains("ns_st_cl=30000"));
        assertEquals(List.of("notifyPlay", "notifyPause", "notifySeekStart", "notifyPlay", "notifyPause", "notifyEnd"),
                List.of(calls.get(1), calls.get(2), calls.get(3), calls.get(5), calls.get(6), calls.get(7)).stream()
                        .map(call -> call.substring("comscore streaming ".length())).collect(Collectors.toList()));
    }

    @Test
    public void livestreamRefreshesTheProgrammeAndAdContextOverGraphql() throws Exception {
        createView();
        // Creating the view sends an ad-context update that names channel ch-7.
        assertTrue(request("updateLiveChannelAdContext").contains("liveChannelId:\\\"ch-7\\\""));
        app.received();
        // A time event with duration -1 gives a single video_start Firebase event, carrying the
        // onNow title from the creation params.
        app.pageEvent("time", "{\"position\":5,\"duration\":-1}");
        List<String> firebase = received("firebase");
        assertEquals(1, firebase.size());
        assertTrue(firebase.get(0), firebase.get(0).startsWith("firebase video_start")
                && firebase.get(0).contains("video_program_title=Morning"));

        // After 61 seconds the programme is fetched. The server's answer replaces Morning with
        // Evening News, which later video_duration events report.
        app.step("wait 61");
        assertTrue(request("liveChannel (id").contains("liveChannel (id:\\\"ch-7\\\""));
        // Sleeps one real second so the GraphQL reply can come back before the next wait.
        Thread.sleep(1000);
        app.received();
        app.step("wait 60");
        firebase = received("firebase video_duration");
        assertTrue(firebase.toString(), firebase.get(firebase.size() - 1).contains("video_program_title=Evening News"));

        // A pause stops the ten-minute ad-context refresh; playing again restarts it.
        app.pageEvent("pause", "{\"oldstate\":\"playing\",\"pauseReason\":\"interaction\"}");
        app.pageEvent("play", "{\"oldstate\":\"paused\"}");
        // Clearing the queue means the request() below accepts only an update sent after the play
        // restarted the refresh.
        requests.clear();
        // 601 seconds is one second past the ten-minute interval.
        app.step("wait 601");
        request("updateLiveChannelAdContext");
    }

    @Test
    public void lifecycleStepsReachThePlayer() throws Exception {
        createView();
        app.pageEvent("ready", "{\"setupTime\":1}");
        app.pageEvent("play", "{\"oldstate\":\"buffering\"}");
        // Flag 128 is tested as a bit mask, so other window flags do not affect the check.
        assertTrue((app.activity.getWindow().getAttributes().flags & 128) != 0);
        app.received();
        // Rotating to landscape makes the page go fullscreen, back then stops the player, and stop
        // after dispose still ends the comScore stream.
        app.step("rotate");
        assertTrue(received("script").contains("script playerInstance.set('fullscreen', true);"));
        app.step("back");
        assertTrue(received("script").contains("script playerInstance.stop();"));
        app.step("dispose");
        assertEquals(0, app.activity.getWindow().getAttributes().flags & 128);
        app.step("stop");
        assertTrue(received("comscore").contains("comscore streaming notifyEnd"));
    }

    @Test
    public void tapStepsReachTheControls() throws Exception {
        createView();
        app.pageEvent("ready", "{\"setupTime\":1}");
        app.pageEvent("play", "{\"oldstate\":\"buffering\"}");
        app.pageEvent("firstFrame", "{\"loadTime\":5}");
        View bar = VastAdJobsTest.find(app.playerView(), ControlbarView.class);
        // After six seconds of playback the control bar has hidden. Tapping controls_frame reaches
        // the player through step()'s parent walk and shows the bar again.
        app.step("wait 6");
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("done", app.step("tap controls_frame"));
        assertEquals(View.VISIBLE, bar.getVisibility());
        app.received();
        app.step("tap center_play_pause");
        assertTrue(received("script").contains("script playerInstance.pause(true);"));
        app.step("tap cb_fullscreen");
        // Fullscreen moves the player view out of the platform view, leaving it empty, and
        // requests sensor landscape.
        assertEquals(0, ((ViewGroup) app.view.getView()).getChildCount());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, app.activity.getRequestedOrientation());
    }
}
