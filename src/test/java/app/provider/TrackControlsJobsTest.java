/*
 * Drives the player view's track and seek controls as a user would and checks where each choice
 * ends up. Quality and audio choices come back as JavaScript evaluated on the page's web view,
 * side-seek taps come back as a seek script, and caption choices show up as a selected track on
 * the native provider's player. Each test calls jobs.setUp() first. It then feeds state in through
 * jobs.page (a bridge name, an event name and a JSON payload) or through NativeProviderTest.open,
 * and calls idle() between each action and its check.
 */
package app.provider;

import static app.provider.ControlsJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.player3.MediaJobsTest;
import app.player3.PlayerWrapper;
import app.ui.R;

import com.jwplayer.ui.views.SideSeekView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import player.core.NativeProviderTest;
import player.events.AudioTrackEvent;
import player.events.LevelsEvent;
import player.events.SeekEvent;

import testing.LocalHttp;

/**
 * Issue 9's track and seek controls through the player view as ControlsJobsTest sets it up: the
 * captions toggle and submenu (the native provider's text tracks), the quality and audio submenus
 * (the page's lists) and side seek.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackControlsJobsTest {
    /**
     * JUnit builds a new test instance per test method, so each test gets its own fixture. setUp
     * is not annotated here, so every test must call it itself.
     */
    private final ControlsJobsTest jobs = new ControlsJobsTest();

    @Test
    public void qualityLevelsFromThePageFillTheSubmenuAndAChoiceReachesThePage() {
        jobs.setUp();
        // The page reports two levels with the first one current, so pickSecond expects "720p" at
        // child 1 and a choice of it to become setCurrentQuality(1).
        jobs.page("LevelsBridge", LevelsEvent.LEVELS, "{\"currentQuality\":0,\"levels\":[{\"label\":\"Auto\"},{\"label\":\"720p\",\"bitrate\":1600000}]}");
        pickSecond(jobs.controls.getMenuView().getQualityView(), "720p", "playerInstance.setCurrentQuality(1);");
    }

    @Test
    public void audioTracksFromThePageFillTheSubmenuAndAChoiceReachesThePage() {
        jobs.setUp();
        // Two tracks with the first current, so child 1 is "Deutsch" and checking it must send
        // setCurrentAudioTrack(1).
        jobs.page("AudioBridge", AudioTrackEvent.AUDIO_TRACKS, "{\"currentTrack\":0,\"tracks\":[{\"name\":\"English\"},{\"name\":\"Deutsch\"}]}");
        pickSecond(jobs.controls.getMenuView().getAudioTracksView(), "Deutsch", "playerInstance.setCurrentAudioTrack(1);");
    }

    /** The submenu lists the page's second item under its label; checking it sends the script. */
    private void pickSecond(RadioGroup items, String label, String script) {
        // Child 1 must carry the label of the page's second entry, and that same index is what the
        // expected script passes back to the page.
        assertEquals(label, ((RadioButton) items.getChildAt(1)).getText().toString());
        // RadioGroup.check fires the group's checked-change listener, which is how the submenu
        // learns of the choice without a real tap.
        items.check(items.getChildAt(1).getId());
        idle();
        // Only the last evaluated script is compared, so the choice must be the final thing sent
        // to the web view.
        assertEquals(script, jobs.web.getLastEvaluatedJavascript());
    }

    @Test
    public void doubleTapOnASideSeeksByTheStep() {
        jobs.setUp();
        // The page reports position 20 of a 60 second duration. The two taps below must end at 35,
        // which is 15 seconds past that position.
        jobs.page("SeekBridge", SeekEvent.TIME, "{\"position\":20,\"duration\":60}");
        SideSeekView side = jobs.controls.getSideSeekView();
        assertEquals(View.VISIBLE, side.getVisibility());
        View forward = side.findViewById(R.id.side_seek_forward);
        // Each pass is one tap: down and up share one uptime base, with the up 10 ms later. The
        // shadow clock then moves 50 ms so the second tap lands shortly after the first and the
        // pair reads as a double tap.
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            forward.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            forward.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, 10, 0));
            ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(50));
        }
        idle();
        assertEquals("playerInstance.seek(35.0);", jobs.web.getLastEvaluatedJavascript());
    }

    /**
     * The page opens a source with a side-loaded caption track on the native provider, whose text
     * tracks ("Off", "English") come to the controls; returns the provider's player.
     */
    private PlayerWrapper playWithCaptions(LocalHttp http) {
        // A minimal WebVTT document with a single cue, served locally so the provider loads it
        // over HTTP.
        http.serve("/en.vtt", "WEBVTT\n\n00:00.000 --> 00:01.000\nhi\n".getBytes());
        // The side-loaded track goes in the config's tracks array with kind captions. Its label is
        // what the captions submenu must show.
        NativeProviderTest.open(jobs.view.provider, "asset:///media/a.wav", "{\"tracks\":[{\"file\":\"" + http.url("/en.vtt")
                + "\",\"kind\":\"captions\",\"label\":\"English\"}]}");
        // Waits until the captions submenu has both of its entries, which happens only after the
        // provider has reported its text tracks.
        MediaJobsTest.waitFor(() -> jobs.controls.getMenuView().getCaptionsView().getChildCount() == 2);
        // The provider's media source is cast so the tests can read the selected track straight
        // from the player.
        return (PlayerWrapper) jobs.view.provider.mediaSource;
    }

    @Test
    public void captionsToggleShowsForTheProvidersTracksAndSwitchesThem() throws Exception {
        jobs.setUp();
        try (LocalHttp http = new LocalHttp()) {
            View toggle = jobs.controls.getControlbarView().findViewById(R.id.cb_cc);
            // Before any source brings text tracks, the CC button is hidden.
            assertEquals(View.GONE, toggle.getVisibility());
            PlayerWrapper player = playWithCaptions(http);
            assertEquals(View.VISIBLE, toggle.getVisibility());
            // -1 means no caption track is selected yet. Every caption check in this file passes
            // the same argument 2.
            assertEquals(-1, player.getSelectedTrack(2));
            // The first click turns captions on and selects track 0 (English), and the button
            // reads as selected. The second click goes back to -1.
            toggle.performClick();
            idle();
            assertEquals(0, player.getSelectedTrack(2));
            assertTrue(toggle.isSelected());
            toggle.performClick();
            idle();
            assertEquals(-1, player.getSelectedTrack(2));
            // Releases the player before the try block closes the local server.
            player.player.release();
        }
    }

    @Test
    public void captionsChoiceInTheSubmenuReachesTheProvider() throws Exception {
        jobs.setUp();
        try (LocalHttp http = new LocalHttp()) {
            PlayerWrapper player = playWithCaptions(http);
            RadioGroup captions = jobs.controls.getMenuView().getCaptionsView();
            assertEquals("English", ((RadioButton) captions.getChildAt(1)).getText().toString());
            // Choosing child 1 (English) selects provider track 0, so menu indices run one ahead
            // of the provider's track indices.
            captions.check(captions.getChildAt(1).getId());
            idle();
            assertEquals(0, player.getSelectedTrack(2));
            player.player.release();
        }
    }
}
