package app.provider;

import static app.provider.PlayerProviderTest.build;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import app.player.bridge.EventBridge;
import app.player3.MediaJobsTest;
import app.player3.PlayerWrapper;
import app.playlist.PlaylistItem;
import app.ui.R;

import com.jwplayer.ui.views.CenterControlsView;
import com.jwplayer.ui.views.ControlbarView;
import com.jwplayer.ui.views.ControlsContainerView;
import com.jwplayer.ui.views.SideSeekView;

import input.InputActivity;

import testing.LocalHttp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWebView;

import player.config.PlayerConfig;
import player.core.NativeProviderTest;
import player.events.AudioTrackEvent;
import player.events.LevelsEvent;
import player.events.PlaybackEvent;
import player.events.SeekEvent;
import player.events.SetupEvent;

/** Issue 9's jobs through the controls the player view builds and binds on setup. */
@RunWith(RobolectricTestRunner.class)
public class ControlsJobsTest {
    private PlayerProvider view;
    private ShadowWebView web;
    private ControlsContainerView controls;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void page(String bridge, Enum event, String json) {
        ((EventBridge) web.getJavascriptInterface(bridge)).onEvent(event.ordinal(), json);
        idle();
    }

    private void setUp() {
        view = build(Robolectric.buildActivity(InputActivity.class).setup().get());
        web = shadowOf(view.webView);
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof ControlsContainerView) {
                controls = (ControlsContainerView) view.getChildAt(i);
            }
        }
        List<PlaylistItem> playlist = new ArrayList<>();
        playlist.add(new PlaylistItem.PlaylistItemBuilder().setMediaId("https://127.0.0.1/live.m3u8").build());
        ((controller.PlayerController) view.getPlayer()).setCurrentItem(new PlayerConfig.Builder().setPlaylist(playlist).build());
        idle();
        page("SetupBridge", SetupEvent.READY, "{\"setupTime\":10}");
    }

    @Test
    public void centreTapPlaysAndPlaybackEventsSwitchItsState() {
        setUp();
        CenterControlsView centre = controls.u();
        Button playPause = centre.findViewById(R.id.center_play_pause);
        playPause.performClick();
        idle();
        assertEquals("playerInstance.play(true);", web.getLastEvaluatedJavascript());
        page("PlaybackBridge", PlaybackEvent.PLAY, "{\"oldstate\":\"paused\"}");
        assertEquals("Pause", playPause.getText().toString());
        page("PlaybackBridge", PlaybackEvent.PAUSE, "{\"oldstate\":\"playing\",\"pauseReason\":\"interaction\"}");
        assertEquals("Play", playPause.getText().toString());
    }

    @Test
    public void controlBarFollowsTimeSeeksAndTogglesFullscreen() {
        setUp();
        ControlbarView bar = controls.w();
        page("SeekBridge", SeekEvent.TIME, "{\"position\":5,\"duration\":60}");
        SeekBar seek = bar.findViewById(R.id.cb_seek);
        assertEquals(5, seek.getProgress());
        assertEquals(60, seek.getMax());
        assertEquals("0:05", ((TextView) bar.findViewById(R.id.cb_position)).getText().toString());
        seek.setProgress(30);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        idle();
        assertEquals("playerInstance.seek(30.0);", web.getLastEvaluatedJavascript());
        bar.findViewById(R.id.cb_fullscreen).performClick();
        idle();
        assertEquals("playerInstance.set('fullscreen', true);", web.getLastEvaluatedJavascript());
    }

    @Test
    public void playbackRateChoiceInTheSettingsMenuReachesThePage() {
        setUp();
        RadioGroup rates = controls.y().u();
        rates.check(rates.getChildAt(rates.getChildCount() - 1).getId());
        idle();
        assertEquals("playerInstance.setPlaybackRate(2.0);", web.getLastEvaluatedJavascript());
    }

    @Test
    public void qualityLevelsFromThePageFillTheSubmenuAndAChoiceReachesThePage() {
        setUp();
        page("LevelsBridge", LevelsEvent.LEVELS, "{\"currentQuality\":0,\"levels\":[{\"label\":\"Auto\"},{\"label\":\"720p\",\"bitrate\":1600000}]}");
        pickSecond(controls.y().v(), "720p", "playerInstance.setCurrentQuality(1);");
    }

    @Test
    public void audioTracksFromThePageFillTheSubmenuAndAChoiceReachesThePage() {
        setUp();
        page("AudioBridge", AudioTrackEvent.AUDIO_TRACKS, "{\"currentTrack\":0,\"tracks\":[{\"name\":\"English\"},{\"name\":\"Deutsch\"}]}");
        pickSecond(controls.y().s(), "Deutsch", "playerInstance.setCurrentAudioTrack(1);");
    }

    /** The submenu lists the page's second item under its label; checking it sends the script. */
    private void pickSecond(RadioGroup items, String label, String script) {
        assertEquals(label, ((RadioButton) items.getChildAt(1)).getText().toString());
        items.check(items.getChildAt(1).getId());
        idle();
        assertEquals(script, web.getLastEvaluatedJavascript());
    }

    @Test
    public void doubleTapOnASideSeeksByTheStep() {
        setUp();
        page("SeekBridge", SeekEvent.TIME, "{\"position\":20,\"duration\":60}");
        SideSeekView side = controls.C();
        assertEquals(View.VISIBLE, side.getVisibility());
        View forward = side.findViewById(R.id.side_seek_forward);
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            forward.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            forward.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, 10, 0));
            ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(50));
        }
        idle();
        assertEquals("playerInstance.seek(35.0);", web.getLastEvaluatedJavascript());
    }

    /**
     * The page opens a source with a side-loaded caption track on the native provider, whose text
     * tracks ("Off", "English") come to the controls; returns the provider's player.
     */
    private PlayerWrapper playWithCaptions(LocalHttp http) {
        http.serve("/en.vtt", "WEBVTT\n\n00:00.000 --> 00:01.000\nhi\n".getBytes());
        NativeProviderTest.open(view.provider, "asset:///media/a.wav", "{\"tracks\":[{\"file\":\"" + http.url("/en.vtt")
                + "\",\"kind\":\"captions\",\"label\":\"English\"}]}");
        MediaJobsTest.waitFor(() -> controls.y().t().getChildCount() == 2);
        return (PlayerWrapper) view.provider.mediaSource;
    }

    @Test
    public void captionsToggleShowsForTheProvidersTracksAndSwitchesThem() throws Exception {
        setUp();
        try (LocalHttp http = new LocalHttp()) {
            View toggle = controls.w().findViewById(R.id.cb_cc);
            assertEquals(View.GONE, toggle.getVisibility());
            PlayerWrapper player = playWithCaptions(http);
            assertEquals(View.VISIBLE, toggle.getVisibility());
            assertEquals(-1, player.getSelectedTrack(2));
            toggle.performClick();
            idle();
            assertEquals(0, player.getSelectedTrack(2));
            assertTrue(toggle.isSelected());
            toggle.performClick();
            idle();
            assertEquals(-1, player.getSelectedTrack(2));
            player.player.release();
        }
    }

    @Test
    public void captionsChoiceInTheSubmenuReachesTheProvider() throws Exception {
        setUp();
        try (LocalHttp http = new LocalHttp()) {
            PlayerWrapper player = playWithCaptions(http);
            RadioGroup captions = controls.y().t();
            assertEquals("English", ((RadioButton) captions.getChildAt(1)).getText().toString());
            captions.check(captions.getChildAt(1).getId());
            idle();
            assertEquals(0, player.getSelectedTrack(2));
            player.player.release();
        }
    }
}
