/*
 * Exercises the media controller end to end under Robolectric. setUp starts a local HTTP server
 * over the shared files map and wires a PlayerProvider view, the event dispatchers and a
 * PlayerStateListener into an ExoPlayerController. It also records each player the controller
 * announces. Each test puts its media bytes in the map, starts a player on the server's URL, then
 * drives the main looper with waitFor until the player reaches the state it checks. The media is
 * built in code: a silent WAV, repeated AAC frame headers, and DASH and HLS playlists whose
 * segments are never served. tearDown releases the underlying player before it stops the server.
 */
package app.player3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import app.dispatch.AdEventSource;
import app.dispatch.AudioTrackEventDispatcher;
import app.dispatch.BufferEventDispatcher;
import app.dispatch.SeekEventDispatcher;
import app.dispatch.CaptionsEventDispatcher;
import app.dispatch.PlaylistEventDispatcher;
import app.dispatch.ControlsEventDispatcher;
import app.dispatch.VolumeEventDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.dispatch.SetupEventDispatcher;
import app.dispatch.LevelsEventDispatcher;
import app.dispatch.FullscreenEventDispatcher;
import app.captions.CaptionTrack;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import app.source.SourceInfo;
import app.tracks.ManualTrackSelector;
import app.webplayer.JsEventEmitter;
import app.webplayer.PlayerEventNotifier;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import license.LicenseFeature;
import player.script.ScriptRunner;
import org.robolectric.RuntimeEnvironment;
import app.provider.PlayerProvider;
import app.stats.StatsCollector;
import app.video.PlaceholderVideoOutput;
import app.webplayer.PlayerStateListener;

import com.dallalor.source.R;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.LoadControl;
import com.jwplayer.lifecycle.LifecycleWrapper;
import com.sun.net.httpserver.HttpServer;

import player.config.ControlsVisibility;
import player.config.PlayerConfig;
import player.state.LoadControlProvider;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import androidx.core.app.ComponentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The media controller plays what the native provider hands it, served from 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    /**
     * Created fresh in setUp for every test and stopped in tearDown; the system picks its port.
     */
    private HttpServer server;
    /**
     * Maps a path to the bytes served for it; serve keeps this same map, so entries a test adds
     * after the server has started are still served.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    /**
     * Scheme, loopback host and the port the server actually bound; tests append a path that is
     * present in files.
     */
    private String base;
    private ExoPlayerController controller;
    /**
     * Every PlayerControl the controller hands to its listener, in order; the caption test expects
     * the player that startPlayer returned to be the first.
     */
    private final List<PlayerControl> attached = new ArrayList<>();
    private Handler handler;
    /**
     * Shared by the playback, seek and state listeners so that they all post to one playlist
     * dispatcher.
     */
    private PlaylistEventDispatcher config;
    /**
     * The same ad source goes to the playback and seek dispatchers, the state listener and the
     * controller.
     */
    private AdEventSource ads;

    /** Serves the files on 127.0.0.1; any other path answers 404. */
    public static HttpServer serve(Map<String, byte[]> files) throws java.io.IOException {
        // Port 0 lets the system choose a free port and backlog 0 takes the default, so no fixed
        // port can collide.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the path is looked up, so a query string does not change which file answers.
            byte[] body = files.get(exchange.getRequestURI().getPath());
            exchange.getResponseHeaders().add("Connection", "close");
            // A length of -1 tells HttpServer there is no body, as a 404 needs; a known length,
            // such as 32044 for the WAV, is sent as a fixed length rather than chunked.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            // Closing ends the exchange on the 404 path too, where no body stream was opened.
            exchange.close();
        });
        server.start();
        return server;
    }

    @Before
    public void setUp() throws Exception {
        server = serve(files);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Two seconds at 8000 Hz gives 32000 data bytes plus the 44-byte header; the caption test
        // plays this file.
        files.put("/a.wav", wav(8000, 2));

        // setup() takes the activity through create, start and resume, so views can be built on
        // it.
        ActivityController<ComponentActivity> activityController = Robolectric.buildActivity(ComponentActivity.class).setup();
        ComponentActivity activity = activityController.get();
        PlayerProvider view = new PlayerProvider(activity);
        FrameLayout subtitles = new FrameLayout(activity);
        // The frame gets the subtitle container's id and is added to the view before the
        // controller is created from that view.
        subtitles.setId(R.id.subtitle_container);
        view.addView(subtitles);
        // All dispatchers post to the main looper, which the tests advance by hand through
        // waitFor.
        handler = new Handler(Looper.getMainLooper());
        config = new PlaylistEventDispatcher(handler);
        ads = new AdEventSource(handler);
        PlayerConfig playerConfig = new PlayerConfig.Builder().setControls(new ControlsVisibility.Builder().build()).build();
        PlayerStateListener state = new PlayerStateListener(new PlaybackEventDispatcher(handler, config, ads), ads,
                new AudioTrackEventDispatcher(handler), new BufferEventDispatcher(handler), new CaptionsEventDispatcher(handler), config,
                new LevelsEventDispatcher(handler), new SeekEventDispatcher(handler, config, ads), new VolumeEventDispatcher(handler),
                new ControlsEventDispatcher(handler), new FullscreenEventDispatcher(handler), new SetupEventDispatcher(handler), playerConfig);
        LoadControlProvider loadControl = loadControl();
        controller = new ExoPlayerController(activity, new LifecycleWrapper(activity.getLifecycle()), view, handler, state,
                loadControl, ads, new ControlsEventDispatcher(handler), new PlaceholderVideoOutput(activity, view, handler, state),
                new StatsCollector());
        controller.addListener(attached::add);
    }

    @After
    public void tearDown() {
        // Robolectric's SurfaceView offers no Surface, so the output's release path is not run.
        if (controller.getPlayer() != null) {
            ((PlayerWrapper) controller.getPlayer()).player.release();
        }
        // stop(0) closes the listener at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** A side-loaded default caption track is the player's default text track, not only an auto-selectable one. */
    @Test
    public void defaultSideLoadedCaptionIsTheDefaultTextTrack() throws Exception {
        // Written to a temporary file so the caption id can be a file URI that the player loads
        // without the HTTP server.
        java.nio.file.Path vtt = java.nio.file.Files.createTempFile("en", ".vtt");
        java.nio.file.Files.write(vtt, "WEBVTT\n\n00:00.000 --> 00:01.000\nhello\n".getBytes());
        List captions = new ArrayList();
        captions.add(new CaptionTrack.Builder().setId(vtt.toUri().toString()).setKind(1).setLabel("English").setDefault(true).build());
        PlayerWrapper player = (PlayerWrapper) controller.startPlayer(base + "/a.wav", true, 0, true, -1, new HashMap(), 1f, captions, false);
        assertEquals(player, attached.get(0));
        // State 3 is ExoPlayer's STATE_READY, reached once the media has been prepared.
        waitFor(() -> player.player.getPlaybackState() == 3);
        // Index 2 is read as the text group here, just as the HLS test reads 0 and 1 as video and
        // audio.
        Format text = (Format) player.getTrackFormats(2).get(0);
        // Masking both flags and comparing with DEFAULT alone passes only when DEFAULT is set and
        // AUTOSELECT is not. Flags DEFAULT|AUTOSELECT mask to both bits and fail; DEFAULT alone
        // passes.
        assertEquals(C.SELECTION_FLAG_DEFAULT, text.selectionFlags & (C.SELECTION_FLAG_DEFAULT | C.SELECTION_FLAG_AUTOSELECT));
    }

    /** Job (a): a progressive file without a seek index (ADTS AAC) is seekable at a constant bitrate. */
    @Test
    public void progressiveFileWithoutSeekIndexIsSeekable() {
        // Fifty 100-byte frames, each the same 7-byte header followed by zeros, with no table to
        // seek by.
        byte[] aac = new byte[100 * 50];
        for (int i = 0; i < aac.length; i += 100) {
            System.arraycopy(new byte[] {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x40, (byte) 0x0C, (byte) 0x9F, (byte) 0xFC}, 0, aac, i, 7);
        }
        files.put("/a.aac", aac);
        PlayerWrapper player = start(base + "/a.aac");
        // Tracks appear only once the extractor has read the start of the stream; seekability is
        // not settled before that.
        waitFor(() -> !player.player.getCurrentTracks().isEmpty());
        assertTrue(player.player.isCurrentMediaItemSeekable());
    }

    /** Job (a): a DASH manifest URL is recognised and its timeline comes from the manifest. */
    @Test
    public void dashUrlLoadsItsManifest() {
        // PT4S is an ISO 8601 duration of four seconds. a.mp4 is not in files and answers 404, so
        // the duration can only come from the manifest.
        files.put("/a.mpd", ("<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" "
                + "mediaPresentationDuration=\"PT4S\" minBufferTime=\"PT1S\"><Period><AdaptationSet mimeType=\"audio/mp4\" "
                + "codecs=\"mp4a.40.2\"><Representation id=\"a\" bandwidth=\"64000\"><BaseURL>a.mp4</BaseURL>"
                + "<SegmentBase indexRange=\"0-99\"/></Representation></AdaptationSet></Period></MPD>").getBytes());
        PlayerWrapper player = start(base + "/a.mpd");
        waitFor(() -> player.getDuration() > 0);
        // getDuration reports milliseconds, so four seconds read as 4000.
        assertEquals(4000, player.getDuration());
        assertTrue(player.player.getCurrentManifest() instanceof com.google.android.exoplayer2.source.dash.manifest.DashManifest);
    }

    /**
     * Jobs (b), (c): an HLS master's quality levels and audio tracks go to the page, and a level
     * chosen by the page switches the video track.
     */
    @Test
    public void hlsLevelsReachPageAndSelectionSwitchesTrack() {
        // The format slots are the bandwidth, the resolution and the media playlist's URI, giving
        // one EXT-X-STREAM-INF entry per level.
        String variant = "#EXT-X-STREAM-INF:BANDWIDTH=%d,RESOLUTION=%s,CODECS=\"avc1.42e01e,mp4a.40.2\"\n%s\n";
        files.put("/master.m3u8", ("#EXTM3U\n" + String.format(variant, 800000, "640x360", "low.m3u8")
                + String.format(variant, 1600000, "1280x720", "high.m3u8")).getBytes());
        // Both levels share one single-segment playlist. seg0.ts is never served, so the formats
        // can only come from the playlists' attributes.
        byte[] media = "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\nseg0.ts\n#EXT-X-ENDLIST\n".getBytes();
        files.put("/low.m3u8", media);
        files.put("/high.m3u8", media);
        List<String> scripts = new ArrayList<>();
        // The runner records each script instead of running it, so the test can read what would be
        // sent to the page.
        PlayerEventNotifier notifier = new PlayerEventNotifier(new JsEventEmitter(new ScriptRunner() {
            @Override
            public void runScript(String script, boolean queue, boolean queuePending, LicenseFeature... features) {
                scripts.add(script);
            }
        }, null));
        PlayerWrapper player = start(base + "/master.m3u8");
        // Two video formats mean that both variants in the master are known to the player.
        waitFor(() -> player.getTrackFormats(0).size() == 2);
        SourceInfo labels = new SourceInfo(RuntimeEnvironment.getApplication());
        // The manager reports under player id p1, which every script checked below carries.
        TrackOptionsManager options = new TrackOptionsManager(player, notifier, "p1", new ManualTrackSelector(labels, player, null, null), labels);
        options.updateVideoTracks(player.getTrackFormats(0));
        options.updateAudioTracks(player.getTrackFormats(1));
        // The quality list begins with an entry of bitrate 0, ahead of the real levels.
        assertTrue(scripts.toString(), scripts.get(0).startsWith("jwplayer.mobileSdk.trigger('qualityLevels', 'p1', [{\"bitrate\":0"));
        // The real levels follow with the highest first: 1600000 at 1280x720, then 800000.
        assertTrue(scripts.get(0).contains("{\"bitrate\":1600000,\"width\":1280,\"height\":720},{\"bitrate\":800000"));
        assertTrue(scripts.stream().anyMatch(s -> s.startsWith("jwplayer.mobileSdk.trigger('audioTracks', 'p1', [{")));

        // Counting the bitrate-0 entry as index 0, index 1 of type 0 is the 1600000 level. The
        // assertions below check that the selector overrides to that track.
        options.selectTrack(0, 1);
        TrackGroupArray groups = player.player.getCurrentTrackGroups();
        // Renderer type 2 is ExoPlayer's C.TRACK_TYPE_VIDEO; the loop finds the index of the video
        // renderer, which keys the override.
        int videoRenderer = 0;
        while (player.player.getRendererType(videoRenderer) != 2) {
            videoRenderer++;
        }
        // A manual choice is stored as a selection override in the DefaultTrackSelector's
        // parameters, keyed by the renderer and that renderer's mapped groups.
        DefaultTrackSelector.SelectionOverride chosen = ((DefaultTrackSelector) player.player.getTrackSelector()).getParameters()
                .getSelectionOverride(videoRenderer, ((DefaultTrackSelector) player.player.getTrackSelector()).getCurrentMappedTrackInfo().getTrackGroups(videoRenderer));
        // chosen.tracks[0] indexes into the first track group, the video variants; the format it
        // picks there must have bitrate 1600000.
        assertEquals(1600000, groups.get(0).getFormat(chosen.tracks[0]).bitrate);
        // The last script announces the manual choice as the new visual quality, with the chosen
        // bitrate.
        assertTrue(scripts.get(scripts.size() - 1).startsWith("jwplayer.mobileSdk.trigger('visualQuality', 'p1', 'manual', {\"bitrate\":1600000"));
    }

    private PlayerWrapper start(String url) {
        PlayerControl control = controller.startPlayer(url, true, 0, true, -1, new HashMap(), 1f, null, false);
        // Asserting here makes a failed start fail plainly, not as a cast or dereference error
        // later.
        assertNotNull(control);
        return (PlayerWrapper) control;
    }

    /** The load settings the player view's host would give: default buffering, chunk-less HLS preparation. */
    public static LoadControlProvider loadControl() {
        // With chunk-less preparation, ExoPlayer's HLS source can build its track groups from the
        // master playlist's CODECS and RESOLUTION attributes without loading a segment. The HLS
        // test needs this because its segments answer 404.
        return new LoadControlProvider() {
            @Override
            public LoadControl getLoadControl() {
                return new DefaultLoadControl();
            }

            @Override
            public boolean isChunkLessPreparationEnabled() {
                return true;
            }
        };
    }

    public static void waitFor(BooleanSupplier condition) {
        // The 60-second deadline is wall-clock time because loading runs on real threads against
        // the HTTP server, which fake looper time alone cannot advance.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Advancing the main looper 10 ms delivers the player's posted events and the
            // dispatchers' callbacks. The real sleep after it gives the loader and server threads
            // time to run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // waitFor declares no checked exceptions, so an interrupt is rethrown unchecked
                // and fails the test.
                throw new RuntimeException(e);
            }
        }
    }

    /** A mono 16-bit PCM WAV of the given rate and length (silence). */
    public static byte[] wav(int rate, int seconds) {
        // Two bytes per mono 16-bit sample, so 8000 Hz for 2 s gives 32000 bytes.
        int data = rate * 2 * seconds;
        // WAV fields are little-endian. The 44-byte header is followed by data bytes left at zero,
        // which is silence.
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the data,
        // 32036 for the 8000 Hz, 2 s file.
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes());
        // A 16-byte fmt chunk: format 1 (PCM), 1 channel, the sample rate, byte rate rate*2, block
        // align 2 and 16 bits per sample.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16);
        // The data chunk's size is the sample byte count; the samples themselves stay zero from
        // allocate.
        b.put("data".getBytes()).putInt(data);
        return b.array();
    }
}
