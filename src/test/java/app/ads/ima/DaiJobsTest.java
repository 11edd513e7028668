package app.ads.ima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.cues.AdCuePoint;
import ads.ima.bridge.PluginEventForwarder;
import ads.ima.bridge.VastAdJobsTest;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.core.app.ComponentActivity;

import app.dispatch.CaptionEventDispatcher;
import app.dispatch.ConfigEventDispatcher;
import app.dispatch.AdEventSource;
import app.dispatch.ErrorEventDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.licensing.LicenseState;
import app.serialization.StreamRequestParser;
import app.webplayer.CuePointListener;
import app.webplayer.WebJavascriptBridge;

import com.jwplayer.lifecycle.LifecycleWrapper;
import com.sun.net.httpserver.HttpServer;

import controller.ItemList;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import license.LicenseLevel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import progress.PlayerHolder;

@RunWith(RobolectricTestRunner.class)
public class DaiJobsTest {
    private HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty("ima.dai.url");
        server.stop(0);
    }

    @Test
    public void liveAndVodStreamsAreRequestedWithTheirCuePointsAndTheLookupFindsThePreviousOne() throws Exception {
        List<String> requested = new ArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/dai/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requested.add(path);
            String kind = path.startsWith("/dai/live/KEY") ? "live" : path.startsWith("/dai/vod/C1/V1") ? "vod" : null;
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

        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        Handler handler = new Handler(Looper.getMainLooper());
        VastAdJobsTest.Page page = new VastAdJobsTest.Page(activity);
        WebJavascriptBridge scripts = new WebJavascriptBridge(activity, page);
        java.lang.reflect.Field ready = WebJavascriptBridge.class.getDeclaredField("ready");
        ready.setAccessible(true);
        ready.set(scripts, true); // what the page's READY does
        scripts.webSettings = new LicenseState(LicenseLevel.FREE);
        List<String> markers = new ArrayList<>();
        CuePointListener webPlayer = new CuePointListener() {
            public void updateCastDevices(List cues) {
                for (Object cue : cues) {
                    markers.add(((AdCuePoint) cue).getBegin());
                }
            }

            public void onPlayerIdle() {
            }
        };
        ConfigEventDispatcher playlist = new ConfigEventDispatcher(handler);
        AdEventSource ads = new AdEventSource(handler);
        new ImaDaiBridge(new FrameLayout(activity), page, handler, activity, new LifecycleWrapper(activity.getLifecycle()), webPlayer, null,
                scripts, new ImaStreamConfig(), new ErrorEventDispatcher(handler, playlist, ads), playlist,
                new CaptionEventDispatcher(handler, playlist, ads), new ItemList(), new PlayerHolder(), new StreamRequestParser(),
                new PlaybackEventDispatcher(handler), new PluginEventForwarder(scripts, "daiPluginSdk"), activity);
        shadowOf(Looper.getMainLooper()).idle();
        ImaDaiBridge dai = (ImaDaiBridge) shadowOf(page).getJavascriptInterface(ImaDaiBridge.NAME);

        dai.init();
        dai.requestStream("{\"assetKey\":\"KEY\"}", "p1");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.scripts.toString(), page.scripts.contains("playerInstance.plugins.daiPluginSdk.finishedDaiRequest(\"http:\\/\\/127.0.0.1\\/live\\/master.m3u8\", true);"));
        assertEquals(List.of("300.0", "900.0"), markers);
        assertEquals("{\"start\":300,\"end\":330}", dai.getPreviousCuePointForStreamTime(320).replace(".0", ""));
        assertEquals("{\"start\":300,\"end\":330}", dai.getPreviousCuePointForStreamTime(600).replace(".0", ""));
        assertEquals("", dai.getPreviousCuePointForStreamTime(0));

        dai.requestStream("{\"videoId\":\"V1\",\"cmsId\":\"C1\"}", "p2");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.scripts.contains("playerInstance.plugins.daiPluginSdk.finishedDaiRequest(\"http:\\/\\/127.0.0.1\\/vod\\/master.m3u8\", true);"));

        dai.requestStream("{\"assetKey\":\"GONE\"}", "p3");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.scripts.contains("playerInstance.plugins.daiPluginSdk.finishedDaiRequest('p3', false);"));
        assertEquals(List.of("/dai/live/KEY", "/dai/vod/C1/V1", "/dai/live/GONE"), requested);
    }
}
