/*
 * Checks the OM ad tracker's sessions and events as the page's ad events arrive. track starts a
 * local ping server and builds the tracker on an ad-event source and a setup bus. It binds an
 * EventBridge named AdBridge to a bare WebView, then posts a setup whose advertising turns OM on
 * for the vendor "good". The tests push events through that bridge the way the page would. They
 * read back the names of the calls the OM bridge singleton published since a count, and the
 * not-executed pings the server got for other vendors.
 */
package ads.omsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adconfig.AdSettings;

import ads.bridge.ResourceStrings;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.ads.parse.AdEventParser;
import app.dispatch.AdEventSource;
import app.dispatch.VolumeEventDispatcher;
import app.dispatch.EventDispatcher;
import app.dispatch.SetupEventDispatcher;
import app.dispatch.FullscreenEventDispatcher;
import app.media.MediaEvent;
import app.player.bridge.EventBridge;

import captions.VastAdvertisingConfig;

import com.longtailvideo.jwplayer.utils.lifecycle.LifecycleEventDispatcher;
import com.sun.net.httpserver.HttpServer;

import deps.Dependency;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ombridge.OmBridge;

import testing.LocalHttp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import player.config.PlayerConfig;
import player.events.AdvertisingEvent;
import player.events.SetupEvent;

@RunWith(RobolectricTestRunner.class)
public class OmAdTrackerTest {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final WebView page = new WebView(RuntimeEnvironment.getApplication());
    /**
     * Synchronized because the server's thread adds pings while the test thread reads them.
     */
    private final List<String> pings = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void page(AdvertisingEvent event, String json) {
        ((EventBridge) shadowOf(page).getJavascriptInterface("AdBridge")).onEvent(event.ordinal(), json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names of the OM calls published since the given count. */
    public static List<String> publishedSince(int from) {
        List<String> all = OmBridge.getInstance().published();
        List<String> names = new ArrayList<>();
        for (String call : all.subList(from, all.size())) {
            // For a media event the second space-separated word is the name, e.g.
            // "publishMediaEvent pause …" gives "pause"; any other call gives its first word.
            names.add(call.startsWith("publishMediaEvent") ? call.split(" ")[1] : call.split(" ")[0]);
        }
        return names;
    }

    /** A tracker on the page's ad events, set up with OM tracking for the vendor "good"; answers the ping server's URL. */
    private String track(boolean muteOnStart) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            pings.add(exchange.getRequestURI().toString());
            // 204 with -1 sends an empty reply; only the requested URI matters.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        android.content.Context context = RuntimeEnvironment.getApplication();
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = LifecycleRegistry.createUnsafe(this);

            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        LifecycleEventDispatcher lifecycle = new LifecycleEventDispatcher(owner.getLifecycle());
        AdEventSource adEvents = new AdEventSource(main);
        SetupEventDispatcher setupBus = new SetupEventDispatcher(main);
        // The tracker is not kept; it is reached only through the dispatchers and lifecycle it is
        // given.
        new OmAdTracker(new FrameLayout(context), "5.1", context, adEvents, new VolumeEventDispatcher(main), new FullscreenEventDispatcher(main), setupBus,
                new ErrorReporter(context, null, lifecycle), lifecycle, new Dependency(), new PositionMapper(), new ResourceStrings(), new PendingActions());
        new EventBridge(main, main, page, "AdBridge", AdvertisingEvent.class, new AdEventParser(), new EventDispatcher[] {adEvents});
        VastAdvertisingConfig advertising = new VastAdvertisingConfig.Builder().setSettings(new AdSettings(true, List.of("good"))).build();
        // The setup event carries the advertising settings and the mute-on-start flag that the
        // tracker uses for its sessions.
        setupBus.postEvent(SetupEvent.SETUP, new MediaEvent(null, new PlayerConfig.Builder().setAdvertisingSettings(advertising).setMuteOnStart(muteOnStart).build()));
        shadowOf(Looper.getMainLooper()).idle();
        return base;
    }

    private static final String AD = "\"client\":\"vast\",\"adposition\":\"pre\",\"tag\":\"t\",\"creativetype\":\"video\"";

    /** An impression with a verification by each vendor named. */
    private static String impression(String base, String... vendors) {
        StringBuilder list = new StringBuilder();
        for (String vendor : vendors) {
            // Each vendor gets a script URL under the ping server and a not-executed tracker whose
            // [REASON] macro the tracker fills in.
            list.append(list.length() == 0 ? "" : ",").append("{\"vendor\":\"" + vendor + "\",\"verificationParameters\":\"p\","
                    + "\"javaScriptResource\":{\"url\":\"" + base + "/" + vendor + ".js\"},\"trackers\":{\"verificationNotExecuted\":[\""
                    + base + "/nx?vendor=" + vendor + "&reason=[REASON]\"]}}");
        }
        return "{" + AD + ",\"skipoffset\":5,\"adVerifications\":[" + list + "]}";
    }

    @Test
    public void eachAdGetsASessionWithItsEventsAndRefusedVendorsArePinged() throws Exception {
        String base = track(false);
        String ad = AD;
        String impression = impression(base, "good", "other");

        int start = OmBridge.getInstance().published().size();
        page(AdvertisingEvent.AD_IMPRESSION, impression);
        // With duration 30 these positions cross each quartile in turn: 8/30 ≈ 0.27, 16/30 ≈ 0.53
        // and 23/30 ≈ 0.77.
        for (int position : new int[] {0, 8, 16, 23}) {
            page(AdvertisingEvent.AD_TIME, "{" + ad + ",\"duration\":30,\"position\":" + position + "}");
        }
        page(AdvertisingEvent.AD_COMPLETE, "{" + ad + "}");
        assertEquals(List.of("startSession", "publishLoadedEvent", "publishImpressionEvent", "start", "firstQuartile", "midpoint",
                "thirdQuartile", "complete", "finishSession"), publishedSince(start));
        // The entry after startSession is the loaded event, whose JSON must hold the mapped
        // preroll position and the skip offset.
        String loaded = OmBridge.getInstance().published().get(start + 1);
        assertTrue(loaded, loaded.contains("\"position\":\"preroll\"") && loaded.contains("\"skipOffset\":5"));

        start = OmBridge.getInstance().published().size();
        page(AdvertisingEvent.AD_IMPRESSION, impression);
        page(AdvertisingEvent.AD_CLICK, "{" + ad + "}");
        page(AdvertisingEvent.AD_SKIPPED, "{" + ad + "}");
        assertEquals(List.of("startSession", "publishLoadedEvent", "adUserInteraction", "skipped", "finishSession"), publishedSince(start));

        LocalHttp.await(() -> pings.size() >= 2);
        // Only "other" is outside the allowed vendor list, so each of the two impressions pings
        // its tracker once, with [REASON] replaced by 1.
        assertEquals(List.of("/nx?vendor=other&reason=1", "/nx?vendor=other&reason=1"), pings);
    }

    @Test
    public void eventsBeforeTheNextImpressionReachItsSessionAndAMutedStartSendsNoVolume() throws Exception {
        String impression = impression(track(true), "good");
        page(AdvertisingEvent.AD_IMPRESSION, impression);
        page(AdvertisingEvent.AD_COMPLETE, "{" + AD + "}");
        // The next ad's pause arrives before its impression and waits for its session.
        int start = OmBridge.getInstance().published().size();
        // The pause comes before the impression, yet it is published after the new session's load,
        // so events wait for the next session.
        page(AdvertisingEvent.AD_PAUSE, "{" + AD + ",\"newstate\":\"paused\",\"oldstate\":\"playing\"}");
        page(AdvertisingEvent.AD_IMPRESSION, impression);
        page(AdvertisingEvent.AD_TIME, "{" + AD + ",\"duration\":30,\"position\":0}");
        assertEquals(List.of("startSession", "publishLoadedEvent", "pause", "publishImpressionEvent", "start"), publishedSince(start));
        // The player starts muted (mute on start), so the start reports no player volume.
        List<String> all = OmBridge.getInstance().published();
        // The last published call is the start event; with mute on start its player volume is 0.
        assertTrue(all.get(all.size() - 1), all.get(all.size() - 1).contains("\"mediaPlayerVolume\":0,"));
    }
}
