/*
 * Drives the native provider that the player view builds through the same calls the page's
 * provider script makes, then checks what reaches ExoPlayer, the listeners and the page. build()
 * must run first in every test. It starts a local HTTP server over files, creates the view,
 * reports the page ready through SetupBridge and clears the recorded scripts. open() then performs
 * init, setSource, load and play. Scripts sent to the page are collected in the shared list from
 * the shadow, and trigger() builds the exact strings to look for. tearDown releases the ExoPlayer
 * instance and stops the server.
 */
package player.core;

import static app.player3.MediaJobsTest.waitFor;
import static app.player3.MediaJobsTest.wav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.player.bridge.EventBridge;
import app.player3.MediaJobsTest;
import app.player3.PlayerEventDispatcher;
import app.player3.PlayerWrapper;
import app.provider.PlayerProvider;
import app.result.BaseResult;
import app.result.ErrorResult;
import app.result.MeasuredResult;
import app.result.ProviderResult;

import com.dallalor.source.AppDriver;
import com.google.android.exoplayer2.Player;
import com.sun.net.httpserver.HttpServer;

import callbacks.ReadyListener;
import cues.DatedCue;
import io.flutter.embedding.android.FlutterActivity;
import listeners.ErrorListener;
import listeners.MetadataCueParsedListener;
import listeners.MetadataListener;
import player.error.ErrorMapper;
import player.events.PlaybackEvent;
import player.events.SetupEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The page's native provider as the player view builds it, driven with the calls the page's
 * provider script makes; what it reports goes to the ready page as trigger scripts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppDriver.PageScripts.class)
public class NativeProviderTest {
    /**
     * Path-to-body map of what the server serves. Each test fills it before build() hands it to
     * MediaJobsTest.serve.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    /**
     * A static list shared across tests. build() clears it so that setup scripts and scripts from
     * earlier tests cannot satisfy a check.
     */
    private final List<String> scripts = AppDriver.PageScripts.scripts;
    private HttpServer server;
    private PlayerProvider view;

    /**
     * Every test calls build(), so view and server are set by the time this runs.
     */
    @After
    public void tearDown() {
        // Robolectric's SurfaceView offers no Surface, so the output's release path is not run.
        if (view.provider.mediaSource != null) {
            ((PlayerWrapper) view.provider.mediaSource).player.release();
        }
        // A zero delay stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Jobs (a), (b): a progressive URL from 127.0.0.1 loads and plays; seek,
     * volume, mute, rate and pause reach ExoPlayer; state, range, seeked, volume and rate go to the page.
     * A repeated mute keeps the volume that unmuting restores.
     */
    @Test
    public void pageCallsDriveTheViewsProviderAndEventsGoBackToThePage() throws Exception {
        // A WAV whose length comes out as three seconds, seen below as the 0.0 to 3.0 seekable
        // range and 3000 ms duration.
        files.put("/a.wav", wav(8000, 3));
        HlsPlayer provider = build();
        String url = base() + "/a.wav";
        // The item JSON carries the same URL as its file.
        open(provider, url, "{\"file\":\"" + url + "\"}");
        waitFor(() -> scripts.contains(trigger("state", "'playing'")));
        assertTrue(scripts.toString(), scripts.contains(trigger("seekableRangeChanged", "0.0, 3.0")));
        assertTrue(scripts.contains(trigger("startTimers")));
        assertEquals(3000, provider.getDurationMs());
        // The provider's media source is a PlayerWrapper, whose player field is the ExoPlayer that
        // the calls below must reach.
        PlayerWrapper player = (PlayerWrapper) provider.mediaSource;

        // Seeking to 2 s should produce a seeked trigger with 2.0 and a position of at least 2000
        // ms.
        provider.seek(2f);
        waitFor(() -> scripts.contains(trigger("seeked", "2.0")));
        assertTrue(provider.getCurrentPositionMs() >= 2000);
        provider.volume(0.5f);
        assertEquals(0.5f, player.player.getVolume(), 0f);
        // Muting twice must not store 0 as the volume to restore: unmuting afterwards has to bring
        // back 0.5.
        provider.mute(true);
        provider.mute(true);
        assertEquals(0f, player.player.getVolume(), 0f);
        provider.mute(false);
        assertEquals(0.5f, player.player.getVolume(), 0f);
        provider.setPlaybackRate(1.5f);
        waitFor(() -> scripts.contains(trigger("playbackRateChanged", "1.5")));
        // The volume trigger comes from the earlier volume(0.5f) call, so it must already be
        // recorded by the time the rate change has arrived.
        assertTrue(scripts.contains(trigger("volume", "0.5")));
        provider.pause();
        // Both a playing and a paused state appear in the list, so the check compares last
        // positions. A paused state must come after the latest playing state.
        waitFor(() -> scripts.lastIndexOf(trigger("state", "'paused'")) > scripts.lastIndexOf(trigger("state", "'playing'")));
        assertTrue(!player.player.getPlayWhenReady());
    }

    /** Job (a): a media file among the app's assets loads and plays. */
    @Test
    public void assetUrlLoadsAndPlays() throws Exception {
        HlsPlayer provider = build();
        open(provider, "asset:///media/a.wav", "{}");
        waitFor(() -> scripts.contains(trigger("state", "'playing'")));
        // The asset's duration is fixed at 250 ms.
        assertEquals(250, provider.getDurationMs());
    }

    /**
     * Job (d): an HLS playlist's dated tag reaches the cue listeners and its timed metadata the
     * metadata listeners, both carrying the player, through the player's dispatchEvent.
     */
    @Test
    public void hlsCuesAndTimedMetadataReachTheirListeners() throws Exception {
        // A single one-second segment whose DATERANGE ad1 starts at the playlist's program date
        // time. It yields one dated cue and one timed-metadata result.
        files.put("/a.mp3", mp3());
        files.put("/a.m3u8", ("#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXT-X-PROGRAM-DATE-TIME:2024-01-01T00:00:00.000Z\n"
                + "#EXT-X-DATERANGE:ID=\"ad1\",START-DATE=\"2024-01-01T00:00:00.000Z\",DURATION=1.0\n"
                + "#EXTINF:1.0,\na.mp3\n#EXT-X-ENDLIST\n").getBytes());
        HlsPlayer provider = build();
        List<BaseResult> heard = new ArrayList<>();
        Heard listener = new Heard(heard);
        // dispatchEvent must return true for both codes with this listener before the source is
        // opened. Otherwise results could arrive with nobody to hear them.
        controller.PlayerController player = (controller.PlayerController) view.getPlayer();
        assertTrue(player.dispatchEvent(15, listener) && player.dispatchEvent(68, listener));
        open(provider, base() + "/a.m3u8", "{}");
        // The cue arrives first and the timed metadata second, and both are named ad1. The
        // metadata's source must be the player itself.
        waitFor(() -> heard.size() >= 2);
        assertEquals("ad1", ((DatedCue) ((ProviderResult) heard.get(0)).getProvider()).getName());
        assertEquals("ad1", ((MeasuredResult) heard.get(1)).getName());
        assertEquals(player, heard.get(1).getSource());
    }

    /**
     * Job (d): a refreshed HLS playlist with the same tags dispatches each cue once: the early one
     * at once, the later one when the buffered position passes it.
     */
    @Test
    public void refreshedHlsPlaylistDispatchesEachCueOnce() throws Exception {
        files.put("/a.mp3", mp3());
        // Template for one DATERANGE of a given id and start second, followed by a 30-second
        // segment. With 00 and 30, ad1 sits at the start and ad2 at 30 s.
        String range = "#EXT-X-DATERANGE:ID=\"%s\",START-DATE=\"2024-01-01T00:00:%s.000Z\",DURATION=1.0\n#EXTINF:30.0,\na.mp3\n";
        files.put("/a.m3u8", ("#EXTM3U\n#EXT-X-TARGETDURATION:30\n#EXT-X-PROGRAM-DATE-TIME:2024-01-01T00:00:00.000Z\n"
                + String.format(range, "ad1", "00") + String.format(range, "ad2", "30") + "#EXT-X-ENDLIST\n").getBytes());
        HlsPlayer provider = build();
        List<BaseResult> heard = new ArrayList<>();
        controller.PlayerController listeners = (controller.PlayerController) view.getPlayer();
        assertTrue(listeners.dispatchEvent(15, new Heard(heard)) && listeners.dispatchEvent(68, new Heard(heard)));
        open(provider, base() + "/a.m3u8", "{}");
        // Waits only for the first cue, ad1, which is dispatched as soon as the playlist is read.
        waitFor(() -> heard.stream().anyMatch(ProviderResult.class::isInstance));
        PlayerWrapper player = (PlayerWrapper) provider.mediaSource;
        ((PlayerEventDispatcher) player.getCallback()).onTimelineChanged(player.player.getCurrentTimeline(), Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE);
        ((EventBridge) shadowOf(view.webView).getJavascriptInterface("BufferBridge")).onEvent(0, "{\"bufferPercent\":100,\"duration\":40}");
        shadowOf(Looper.getMainLooper()).idle();
        List<String> cues = new ArrayList<>();
        heard.stream().filter(ProviderResult.class::isInstance)
                .forEach(result -> cues.add(((DatedCue) ((ProviderResult) result).getProvider()).getName()));
        // Each cue appears exactly once and in order. A repeated ad1 from the refresh would break
        // this.
        assertEquals(java.util.Arrays.asList("ad1", "ad2"), cues);
    }

    /** A listener of the player's metadata-cue and timed-metadata events. */
    private static final class Heard implements MetadataCueParsedListener, ReadyListener, MetadataListener {
        private final List<BaseResult> heard;

        Heard(List<BaseResult> heard) {
            this.heard = heard;
        }

        @Override
        public void onMetadataCueParsed(ProviderResult result) {
            heard.add(result);
        }

        @Override
        public void onMetadata(MeasuredResult metadata) {
            heard.add(metadata);
        }
    }

    /** Jobs (b), (e): a failing source goes to the page as its mapped error and to the player's error listeners. */
    @Test
    public void failingSourceReportsMappedErrorToThePageAndListeners() throws Exception {
        HlsPlayer provider = build();
        List<ErrorResult> heard = new ArrayList<>();
        // The listener goes on the view's listener-side playback dispatcher, not on the page side.
        view.listenerEvents.playbackStateEventDispatcher.addListener(PlaybackEvent.ERROR, (ErrorListener) heard::add);
        open(provider, base() + "/missing.mp4", "{}");
        waitFor(() -> !heard.isEmpty());
        // The page receives an error trigger with id p1, the mapped code and type 6, followed by a
        // message. The same code must come from mapping the exception the listener got.
        assertTrue(scripts.toString(), scripts.stream().anyMatch(s -> s.startsWith("jwplayer.mobileSdk.trigger('error', 'p1', '271404', 6, '")));
        assertEquals(271404, ErrorMapper.fromException(heard.get(0).getException()).errorCode);
    }

    /**
     * The page's provider script reaches the view's provider through the interface the view
     * registers; its calls arrive on the JavaScript thread and run on the main thread.
     */
    @Test
    public void pageInterfaceRunsTheCallsOnTheMainThread() throws Exception {
        HlsPlayer provider = build();
        // The bridge the view registered under NativeProviderBridge.NAME, as the page's script
        // would see it.
        NativeProviderBridge page = (NativeProviderBridge) shadowOf(view.webView).getJavascriptInterface(NativeProviderBridge.NAME);
        // A separate thread stands in for the JavaScript thread, so the bridge must hand each call
        // over to the main thread.
        Thread javaScript = new Thread(() -> {
            page.init("{}", "p1", 0);
            page.setSource("asset:///media/a.wav", "mp4", "{}", -1, true, 1f);
            page.load();
            page.play();
        });
        javaScript.start();
        javaScript.join();
        // The media URL is still null after the thread ends because the calls were only posted.
        // Playing arrives once the main looper runs them.
        assertNull(provider.getMediaUrl());
        waitFor(() -> scripts.contains(trigger("state", "'playing'")));
    }

    /** One second of MP3 frames (128 kbit/s, 44.1 kHz) with empty payloads. */
    private static byte[] mp3() {
        // Forty frames of 417 bytes each. Only the four header bytes at the start of every frame
        // are set, and the rest stays zero.
        byte[] mp3 = new byte[417 * 40];
        for (int i = 0; i < mp3.length; i += 417) {
            System.arraycopy(new byte[] {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0xC4}, 0, mp3, i, 4);
        }
        return mp3;
    }

    /** The player view's native provider, with the page reported ready and media served from 127.0.0.1. */
    private HlsPlayer build() throws Exception {
        server = MediaJobsTest.serve(files);
        view = new PlayerProvider(Robolectric.buildActivity(FlutterActivity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        ((EventBridge) shadowOf(view.webView).getJavascriptInterface("SetupBridge")).onEvent(SetupEvent.READY.ordinal(), "{\"setupTime\":10}");
        shadowOf(Looper.getMainLooper()).idle();
        scripts.clear();
        return view.provider;
    }

    private String base() {
        // Base URL on the loopback address, using the port the server is listening on.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The page's native provider opening a source: init, setSource, load, play. */
    public static void open(HlsPlayer provider, String url, String item) {
        // The same id, p1, must appear in every trigger() string.
        provider.init(item, "p1", 0);
        provider.setSource(url, "mp4", item, -1, true, 1f);
        provider.load();
        provider.play();
    }

    /**
     * Builds the exact script the page receives for an event. For example, trigger("seeked",
     * "2.0") gives the page trigger call with 'seeked', 'p1', 2.0 and ends with ");". Values are
     * appended raw, so string values must carry their own quotes, as in "'playing'".
     */
    private static String trigger(String event, String... values) {
        StringBuilder script = new StringBuilder("jwplayer.mobileSdk.trigger('" + event + "', 'p1'");
        for (String value : values) {
            script.append(", ").append(value);
        }
        return script.append(");").toString();
    }
}
