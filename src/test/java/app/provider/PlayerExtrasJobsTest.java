/*
 * Drives a PlayerProvider built on a Robolectric FlutterActivity through picture-in-picture,
 * volume-stream and host-lifecycle cases. Each case is checked by the last script the WebView
 * evaluated or by the activity's own state. The playing helper puts the page into a playing state:
 * it hands the controller a one-item config, then feeds ready, play and a time update through the
 * bridges, so commands sent afterwards are not held back waiting for ready. Broadcasts act as the
 * picture-in-picture action buttons. Every step idles the main looper, because the player posts
 * its work there instead of running it inline.
 */
package app.provider;

import static app.provider.PlayerProviderTest.build;
import static app.provider.PlayerJobsTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import app.playlist.PlaylistItem;

import io.flutter.embedding.android.FlutterActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import player.config.PlayerConfig;
import player.events.AdvertisingEvent;
import player.events.PlaybackEvent;
import player.events.SeekEvent;
import player.events.SetupEvent;

/** Issue 11's picture-in-picture and host lifecycle jobs through the player the player view builds. */
@RunWith(RobolectricTestRunner.class)
public class PlayerExtrasJobsTest {

    /**
     * Runs every task queued on the main looper; an assertion made without this would read the
     * state from before the posted work ran.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A ready page playing at 30 s of 60 s. */
    static ShadowWebView playing(PlayerProvider view) {
        ShadowWebView web = shadowOf(view.webView);
        List<PlaylistItem> playlist = new ArrayList<>();
        playlist.add(new PlaylistItem.PlaylistItemBuilder().setFile("https://127.0.0.1/a.m3u8").build());
        ((controller.PlayerController) view.getPlayer()).setCurrentItem(new PlayerConfig.Builder().setPlaylist(playlist).build());
        idle();
        // Ready must come before play and time, so that the commands the tests send later go
        // straight to the page instead of waiting.
        page(web, "SetupBridge", SetupEvent.READY, "{\"setupTime\":10}");
        page(web, "PlaybackBridge", PlaybackEvent.PLAY, "{\"oldstate\":\"paused\"}");
        // Position 30 of duration 60 is the base for the seek checks below: 30 - 15 gives 15.0 and
        // 30 + 15 gives 45.0.
        page(web, "SeekBridge", SeekEvent.TIME, "{\"position\":30,\"duration\":60}");
        return web;
    }

    /**
     * Broadcasts the "media_control" intent with the state number under "player_state", then
     * returns the last script; a broadcast that reached no receiver would leave the previous
     * script in place.
     */
    private static String action(Activity activity, ShadowWebView web, int state) {
        activity.sendBroadcast(new Intent("media_control").putExtra("player_state", state));
        idle();
        return web.getLastEvaluatedJavascript();
    }

    @Test
    public void pictureInPictureEntersExitsAndItsActionsReachThePage() {
        Activity activity = Robolectric.buildActivity(FlutterActivity.class).setup().get();
        PlayerProvider view = build(activity);
        ShadowWebView web = playing(view);

        // Entering returns true and makes the page trigger 'open'.
        assertTrue(view.pipController.enterPictureInPicture());
        idle();
        assertTrue(activity.isInPictureInPictureMode());
        assertEquals("playerInstance.trigger('open', {});", web.getLastEvaluatedJavascript());

        // States 0 and 2 both pause, 1 plays, and 3 and 4 seek backward and forward from the 30 s
        // position.
        assertEquals("playerInstance.pause(true);", action(activity, web, 0));
        assertEquals("playerInstance.play(true);", action(activity, web, 1));
        assertEquals("playerInstance.pause(true);", action(activity, web, 2));
        assertEquals("playerInstance.seek(15.0);", action(activity, web, 3));
        assertEquals("playerInstance.seek(45.0);", action(activity, web, 4));

        // Exiting triggers 'close' on the page and also starts a FlutterActivity, which is read
        // from the shadow's queue of started activities.
        assertTrue(view.pipController.exitPictureInPicture());
        idle();
        assertEquals("playerInstance.trigger('close', {});", web.getLastEvaluatedJavascript());
        assertEquals(FlutterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void volumeKeysDriveTheMusicStreamFromBeforePlayUntilPauseOrComplete() {
        Activity activity = Robolectric.buildActivity(FlutterActivity.class).setup().get();
        ShadowWebView web = shadowOf(build(activity).webView);
        // An ad's before-play binds the volume keys to the music stream; a pause sets them back to
        // the default stream type.
        page(web, "AdBridge", AdvertisingEvent.BEFORE_PLAY, "{}");
        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
        page(web, "PlaybackBridge", PlaybackEvent.PAUSE, "{\"oldstate\":\"playing\",\"pauseReason\":\"interaction\"}");
        assertEquals(AudioManager.USE_DEFAULT_STREAM_TYPE, activity.getVolumeControlStream());
        // The music stream is set again first, so the completion case starts from the same state
        // as the pause case; otherwise the last assertion would pass without completion doing
        // anything.
        page(web, "AdBridge", AdvertisingEvent.BEFORE_PLAY, "{}");
        page(web, "PlaybackBridge", PlaybackEvent.COMPLETE, "{}");
        assertEquals(AudioManager.USE_DEFAULT_STREAM_TYPE, activity.getVolumeControlStream());
    }

    @Test
    public void hostLifecycleReachesThePlayer() {
        // The controller is kept, rather than only the activity, so the test can drive pause,
        // resume, stop and destroy itself.
        ActivityController<FlutterActivity> host = Robolectric.buildActivity(FlutterActivity.class).setup();
        PlayerProvider view = build(host.get());
        ShadowWebView web = playing(view);

        // Pausing the host pauses the page; resuming plays it again.
        host.pause();
        idle();
        assertEquals("playerInstance.pause(true);", web.getLastEvaluatedJavascript());
        host.resume();
        idle();
        assertEquals("playerInstance.play(true);", web.getLastEvaluatedJavascript());

        // Destroying the host releases picture-in-picture's hold on it: its action receiver is gone.
        host.pause().stop().destroy();
        idle();
        assertFalse(view.pipController.isInPip());
        // A null activity field shows that the picture-in-picture controller dropped its reference
        // to the host.
        assertEquals(null, view.pipController.activity);
    }
}
