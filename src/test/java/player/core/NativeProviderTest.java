package player.core;

import static app.player3.MediaJobsTest.waitFor;
import static app.player3.MediaJobsTest.wav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import app.ads.AdManagerImpl;
import app.dispatch.RecordingEventDispatcher;
import app.options.TaskCallbackHolder;
import app.player.ListenerSet;
import app.player2.PlayerFactory;
import app.player3.MediaJobsTest;
import app.player3.PlayerWrapper;
import app.provider.PlayerProvider;
import app.stats.StatsCollector;
import app.webplayer.JsEventEmitter;
import app.webplayer.PlayerEventNotifier;

import com.dallalor.source.R;
import com.sun.net.httpserver.HttpServer;

import input.InputActivity;
import license.LicenseFeature;
import player.config.PlayerConfig;
import player.script.ScriptRunner;
import player.state.ControllerHost;
import player.state.LoadControlProvider;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The page's native provider, built by PlayerFactory from the player view's parts, driven with
 * the calls the page makes; what it reports comes back as the page's trigger scripts.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeProviderTest {
    private final List<String> scripts = new ArrayList<>();
    private final List<Exception> errors = new ArrayList<>();
    private HttpServer server;
    private HlsPlayer provider;

    @After
    public void tearDown() {
        // Robolectric's SurfaceView offers no Surface, so the output's release path is not run.
        if (provider.mediaSource != null) {
            ((PlayerWrapper) provider.mediaSource).player.release();
        }
        server.stop(0);
    }

    /** Jobs (a), (b): load, play, seek, volume, rate, pause; state, range, seeked, errors to the page. */
    @Test
    public void pageCallsDriveThePlayerAndEventsGoBackToThePage() throws Exception {
        String url = serve(wav(8000, 3)) + "/a.wav";
        provider = build();

        open(provider, url);
        waitFor(() -> scripts.contains(trigger("state", "'playing'")));
        assertTrue(scripts.toString(), scripts.contains(trigger("seekableRangeChanged", "0.0, 3.0")));
        assertTrue(scripts.contains(trigger("startTimers")));
        assertEquals(3000, provider.getDurationMs());

        provider.seek(2f);
        waitFor(() -> scripts.contains(trigger("seeked", "2.0")));
        assertTrue(provider.getCurrentPositionMs() >= 2000);
        provider.volume(0.5f);
        assertEquals(0.5f, ((PlayerWrapper) provider.mediaSource).player.getVolume(), 0f);
        assertTrue(scripts.contains(trigger("volume", "0.5")));
        provider.setPlaybackRate(1.5f);
        waitFor(() -> scripts.contains(trigger("playbackRateChanged", "1.5")));
        provider.pause();
        assertTrue(scripts.get(scripts.size() - 1).equals(trigger("state", "'paused'")));

    }

    /** Jobs (b), (e): a failing source goes back to the page as its mapped error and to the error sink. */
    @Test
    public void failingSourceReportsMappedErrorToThePage() throws Exception {
        String url = serve(new byte[0]) + "/missing.mp4";
        provider = build();
        open(provider, url);
        waitFor(() -> scripts.stream().anyMatch(s -> s.startsWith("jwplayer.mobileSdk.trigger('error', 'p1', '271404', 6, '")));
        assertEquals(1, errors.size());
    }

    /** Serves the media at /a.wav from 127.0.0.1 and returns the base URL. */
    private String serve(byte[] media) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/a.wav");
            exchange.getResponseHeaders().add("Connection", "close");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? media.length : -1);
            if (found) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(media);
                }
            }
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The page's native provider opening a source: init, setSource, load, play. */
    private static void open(HlsPlayer provider, String url) {
        String item = "{\"file\":\"" + url + "\"}";
        provider.init(item, "p1", 0);
        provider.setSource(url, "mp4", item, -1, true, 1f);
        provider.load();
        provider.play();
    }

    private static String trigger(String event, String... values) {
        StringBuilder script = new StringBuilder("jwplayer.mobileSdk.trigger('" + event + "', 'p1'");
        for (String value : values) {
            script.append(", ").append(value);
        }
        return script.append(");").toString();
    }

    /** As the player view builds it: PlayerFactory.create from the view's lifecycle, dispatchers and bridges. */
    private HlsPlayer build() {
        Activity activity = Robolectric.buildActivity(InputActivity.class).setup().get();
        PlayerProvider view = new PlayerProvider(activity);
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout subtitles = new FrameLayout(activity);
        subtitles.setId(R.id.subtitle_container);
        view.addView(subtitles);
        PlayerEventNotifier page = new PlayerEventNotifier(new JsEventEmitter(new ScriptRunner() {
            @Override
            public void runScript(String script, boolean queue, boolean queuePending, LicenseFeature... features) {
                scripts.add(script);
            }
        }, view.scripts));
        LoadControlProvider loadControl = MediaJobsTest.loadControl();
        List controllers = new ArrayList();
        HlsPlayer player = PlayerFactory.create(view.lifecycle, view.handler, activity, view, loadControl, view.bundle,
                view.state, new ListenerSet(), new AdManagerImpl(new StatsCollector(), errors::add), new TaskCallbackHolder(),
                true, controllers, page, new ActivePlayerHolder(), new RecordingEventDispatcher(view.handler), (tracks, index) -> { });
        // The player (controller.PlayerController) is not built by the view yet: its host calls are answered here.
        ControllerHost host = new ControllerHost() {
            @Override
            public boolean isInitialized() {
                return true;
            }

            @Override
            public PlayerConfig getPlaylistItem() {
                return new PlayerConfig.Builder().build();
            }
        };
        for (Object listener : controllers) {
            ((ControllerHost.ControllerListener) listener).onHostChanged(host);
        }
        return player;
    }
}
