/*
 * Drives the native controls that the player view builds. Each test first calls setUp, which
 * builds the view in a host activity, finds its ControlsContainerView, loads a one-item playlist
 * and reports the page ready. Page events go in through the named JavaScript bridges via page, and
 * user actions are clicks or listener calls on the control views. Results are read from the last
 * script the web view evaluated or from the views' text, visibility and parent. idle runs the main
 * looper after each action, so posted work has finished before the assertions.
 */
package app.provider;

import static app.provider.PlayerProviderTest.build;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ads.ima.bridge.VastAdJobsTest;

import app.adview.DalbeTroView;
import app.playlist.PlaylistItem;
import app.ui.R;
import app.webplayer.WebResultHandler;

import com.jwplayer.ui.views.CenterControlsView;
import com.jwplayer.ui.views.ChaptersView;
import com.jwplayer.ui.views.ControlbarView;
import com.jwplayer.ui.views.ControlsContainerView;

import io.flutter.embedding.android.FlutterActivity;

import captions.VastAdvertisingConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import player.config.PlayerConfig;
import player.events.AdvertisingEvent;
import player.events.CastEvent;
import player.events.FullscreenEvent;
import player.events.PlaybackEvent;
import player.events.SeekEvent;
import player.events.SetupEvent;

import vast.VastTag;

/** Issue 9's, 17's and 28's jobs through the controls the player view builds and binds on setup. */
@RunWith(RobolectricTestRunner.class)
public class ControlsJobsTest {
    /**
     * Kept so a test can pause, stop and destroy the activity.
     */
    org.robolectric.android.controller.ActivityController<FlutterActivity> host;
    PlayerProvider view;
    ShadowWebView web;
    ControlsContainerView controls;

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends the event's JSON through the named bridge as the page would; the controls' labels and
     * visibility follow these events.
     */
    void page(String bridge, Enum event, String json) {
        PlayerJobsTest.page(web, bridge, event, json);
    }

    void setUp() {
        host = Robolectric.buildActivity(FlutterActivity.class).setup();
        view = build(host.get());
        web = shadowOf(view.webView);
        // The last ControlsContainerView among the view's children is kept.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof ControlsContainerView) {
                controls = (ControlsContainerView) view.getChildAt(i);
            }
        }
        List<PlaylistItem> playlist = new ArrayList<>();
        playlist.add(new PlaylistItem.PlaylistItemBuilder().setFile("https://127.0.0.1/live.m3u8").build());
        ((controller.PlayerController) view.getPlayer()).setCurrentItem(new PlayerConfig.Builder().setPlaylist(playlist).build());
        idle();
        page("SetupBridge", SetupEvent.READY, "{\"setupTime\":10}");
    }

    @Test
    public void centreTapPlaysAndPlaybackEventsSwitchItsState() {
        setUp();
        CenterControlsView centre = controls.getCenterControlsView();
        Button playPause = centre.findViewById(R.id.center_play_pause);
        playPause.performClick();
        idle();
        // The click only asks the page to play; the label does not change until the page reports
        // PLAY.
        assertEquals("playerInstance.play(true);", web.getLastEvaluatedJavascript());
        page("PlaybackBridge", PlaybackEvent.PLAY, "{\"oldstate\":\"paused\"}");
        assertEquals("Pause", playPause.getText().toString());
        page("PlaybackBridge", PlaybackEvent.PAUSE, "{\"oldstate\":\"playing\",\"pauseReason\":\"interaction\"}");
        assertEquals("Play", playPause.getText().toString());
    }

    @Test
    public void fastForwardNearTheLiveEdgeOfADvrStreamSeeksToTheLiveEdge() {
        setUp();
        // A negative position and duration describe a DVR window 120 s long, with the playhead 5 s
        // behind the live edge at 0.
        page("SeekBridge", SeekEvent.TIME, "{\"position\":-5,\"duration\":-120}");
        controls.getCenterControlsView().findViewById(R.id.center_forward).performClick();
        idle();
        // The seek lands exactly on 0.0, the live edge, not past it.
        assertEquals("playerInstance.seek(0.0);", web.getLastEvaluatedJavascript());
    }

    @Test
    public void controlBarFollowsTimeSeeksAndTogglesFullscreen() {
        setUp();
        ControlbarView bar = controls.getControlbarView();
        page("SeekBridge", SeekEvent.TIME, "{\"position\":5,\"duration\":60}");
        SeekBar seek = bar.findViewById(R.id.cb_seek);
        // Progress and max are whole seconds from the TIME event: 5 of 60, shown as 0:05.
        assertEquals(5, seek.getProgress());
        assertEquals(60, seek.getMax());
        assertEquals("0:05", ((TextView) bar.findViewById(R.id.cb_position)).getText().toString());
        seek.setProgress(30);
        // The seek is sent from the listener's onStopTrackingTouch, called here as a released drag
        // would call it: progress 30 becomes seek(30.0).
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        idle();
        assertEquals("playerInstance.seek(30.0);", web.getLastEvaluatedJavascript());
        bar.findViewById(R.id.cb_fullscreen).performClick();
        idle();
        assertEquals("playerInstance.set('fullscreen', true);", web.getLastEvaluatedJavascript());
    }

    @Test
    public void fullscreenButtonsMoveThePlayerAndTurnTheScreenAsRotatingDoes() {
        setUp();
        Activity activity = (Activity) view.getContext();
        FrameLayout place = new FrameLayout(activity);
        // Its own frame gives the view a parent that the fullscreen handler must leave and later
        // return it to.
        place.addView(view);
        activity.setContentView(place);
        View barButton = controls.getControlbarView().findViewById(R.id.cb_fullscreen);
        barButton.performClick();
        idle();
        assertNotSame(place, view.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        // Once the page confirms fullscreen, the next press of the same button is taken as a
        // request to leave it.
        page("FullscreenBridge", FullscreenEvent.FULLSCREEN, "{\"fullscreen\":true}");
        barButton.performClick();
        idle();
        assertSame(place, view.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());

        // The ad overlay, built for a config with advertising, has its own button.
        List<PlaylistItem> playlist = new ArrayList<>();
        playlist.add(new PlaylistItem.PlaylistItemBuilder().setFile("https://127.0.0.1/live.m3u8").build());
        List<VastTag> schedule = new ArrayList<>();
        schedule.add(new VastTag.VastTagBuilder().setUrl("https://127.0.0.1/vast.xml").setOffset("pre").build());
        ((controller.PlayerController) view.getPlayer()).setCurrentItem(new PlayerConfig.Builder().setPlaylist(playlist)
                .setAdvertisingSettings(new VastAdvertisingConfig.Builder().setSchedule(schedule).build()).build());
        idle();
        page("AdBridge", AdvertisingEvent.AD_BREAK_START, "{\"client\":\"vast\",\"adposition\":\"pre\"}");
        DalbeTroView overlay = VastAdJobsTest.find(view, DalbeTroView.class);
        // The overlay's own button, found by its numeric id, takes the view out of place and into
        // landscape just as the bar's button does.
        overlay.findViewById(2131362490).performClick();
        idle();
        assertNotSame(place, view.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void aTapAfterAutoHideBringsTheControlBarBack() {
        setUp();
        page("PlaybackBridge", PlaybackEvent.PLAY, "{\"oldstate\":\"paused\"}");
        page("PlaybackBridge", PlaybackEvent.FIRST_FRAME, "{\"loadTime\":5}");
        ControlbarView bar = controls.getControlbarView();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Six seconds of fake time without a touch pass the auto-hide delay that starts after the
        // first frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, bar.getVisibility());
        // A tap on the container brings back both the bar and the centre controls.
        controls.performClick();
        idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, controls.getCenterControlsView().getVisibility());
    }

    @Test
    public void controlsShowOnlyWhatTheStateSays() {
        setUp();
        CenterControlsView centre = controls.getCenterControlsView();
        // Before playback, the state offers no more menu, next item or ad, so each of these is
        // hidden.
        for (int id : new int[] {R.id.center_more, R.id.center_next, R.id.center_ad_info, R.id.center_ad}) {
            assertEquals(View.GONE, centre.findViewById(id).getVisibility());
        }
        page("PlaybackBridge", PlaybackEvent.PLAY, "{\"oldstate\":\"paused\"}");
        page("PlaybackBridge", PlaybackEvent.FIRST_FRAME, "{\"loadTime\":5}");
        page("SeekBridge", SeekEvent.TIME, "{\"position\":5,\"duration\":60}");
        assertEquals(View.GONE, centre.findViewById(R.id.center_ad).getVisibility());
        // Chapters stay hidden because no chapter cues have been received.
        assertEquals(View.GONE, controls.getControlbarView().findViewById(R.id.cb_chapters).getVisibility());
        View bar = laidOut(controls.getControlbarView());
        // Once laid out at 480x800, the duration label must start to the right of where the
        // position label ends.
        assertTrue(bar.findViewById(R.id.cb_duration).getLeft() > bar.findViewById(R.id.cb_position).getRight());
    }

    @Test
    public void playbackRateChoiceInTheSettingsMenuReachesThePage() {
        setUp();
        RadioGroup rates = controls.getMenuView().getPlaybackRatesView();
        // Checking the last radio button picks its rate, 2.0, and the page is told to use it.
        rates.check(rates.getChildAt(rates.getChildCount() - 1).getId());
        idle();
        assertEquals("playerInstance.setPlaybackRate(2.0);", web.getLastEvaluatedJavascript());
    }

    @Test
    public void castEventAfterThePlayerIsDestroyedReachesNoReleasedControl() {
        setUp();
        // The page's event is queued when the host goes away.
        ((app.player.bridge.EventBridge) web.getJavascriptInterface("CastBridge")).onEvent(CastEvent.CAST.ordinal(), "{\"available\":true}");
        host.pause().stop().destroy();
        // Running the queued event after destroy must not throw; the test asserts nothing beyond
        // that.
        idle();
    }

    /** Lays a view out (a list: so that its rows exist) as a screen would. */
    private static <T extends View> T laidOut(T list) {
        // Exact 480x800 specs measure and lay out the view as a portrait screen would, which a
        // RecyclerView needs before it creates its rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void chaptersFromThePageCuesShowAndATapSeeksThePlayer() {
        setUp();
        page("SeekBridge", SeekEvent.TIME, "{\"position\":5,\"duration\":120}");
        page("PlaybackBridge", PlaybackEvent.FIRST_FRAME, "{\"loadTime\":5}");
        // The first frame makes the player ask the page for its cues, which come back through
        // WebResultHandler.
        assertEquals("WebResultHandler.getCues(JSON.stringify(playerInstance.getCues()));", web.getLastEvaluatedJavascript());
        ((WebResultHandler) web.getJavascriptInterface("WebResultHandler")).getCues("[{\"begin\":0,\"text\":\"Intro\",\"cueType\":\"chapters\"},"
                + "{\"begin\":30,\"end\":90,\"text\":\"Main\",\"cueType\":\"chapters\"},{\"begin\":45,\"cueType\":\"ads\"}]");
        idle();

        View open = controls.getControlbarView().findViewById(R.id.cb_chapters);
        assertEquals(View.VISIBLE, open.getVisibility());
        open.performClick();
        idle();
        // Opening the chapters list pauses playback.
        assertEquals("playerInstance.pause(true);", web.getLastEvaluatedJavascript());
        ChaptersView chapters = controls.getChaptersView();
        assertEquals(View.VISIBLE, chapters.getVisibility());
        RecyclerView list = laidOut(chapters.findViewById(R.id.chapters_list));
        assertEquals(2, list.getChildCount());
        View main = list.getChildAt(1);
        assertEquals("Main", ((TextView) main.findViewById(R.id.chapter_title)).getText().toString());
        // Main runs from 30 to 90 seconds, so its length is 60 s, shown as 01:00.
        assertEquals("01:00", ((TextView) main.findViewById(R.id.chapter_duration)).getText().toString());

        main.performClick();
        // Running a single task shows that the seek to the chapter's start, 30.0, is sent before
        // the play that follows it.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("playerInstance.seek(30.0);", web.getLastEvaluatedJavascript());
        idle();
        assertEquals("playerInstance.play(true);", web.getLastEvaluatedJavascript());
        // After seeking and playing, the chapters list closes.
        assertEquals(View.GONE, chapters.getVisibility());
    }
}
