/*
 * Drives AutoHideController using a player view's event dispatchers and the main looper's virtual
 * clock. A PLAY event is fed through the page's PlaybackBridge so the controller sees playback.
 * The hide timer is then restarted and time is advanced in steps to bracket when the hide callback
 * fires. Setting interacting before restarting the timer turns the next expiry into a cancellation
 * callback instead of a second hide.
 */
package player.controls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.accessibility.AccessibilityManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ads.parse.HandlerSet;
import app.player.bridge.EventBridge;
import app.provider.PlayerProvider;
import io.flutter.embedding.android.FlutterActivity;
import player.events.PlaybackEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoHideTest {
    /** The page reports playback; a tap re-arms the timer, which hides the controls unless the viewer holds them. */
    @Test
    public void controlsHideAfterTheTimeoutWhilePlayingButNotWhileTheViewerInteracts() {
        Activity activity = Robolectric.buildActivity(FlutterActivity.class).setup().get();
        PlayerProvider view = new PlayerProvider(activity);
        // Idling lets the player view finish the work it posted during construction before its
        // bridges are used.
        shadowOf(Looper.getMainLooper()).idle();
        HandlerSet e = view.playerEvents;
        AutoHideController autoHide = new AutoHideController(view.lifecycle, new Handler(Looper.getMainLooper()), e.playbackStateEventDispatcher, e.playlistEventDispatcher, e.adEventDispatcher, e.castEventDispatcher, (AccessibilityManager) activity.getSystemService("accessibility"));
        List<String> calls = new ArrayList<>();
        autoHide.listeners.add(new AutoHideController.AutoHideListener() {
            public void onAutoHide() { calls.add("hide"); }
            public void onAutoHideCancelled() { calls.add("show"); }
        });
        ((EventBridge) shadowOf(view.webView).getJavascriptInterface("PlaybackBridge")).onEvent(PlaybackEvent.PLAY.ordinal(), "{\"oldstate\":\"paused\"}");
        // The looper is idled so the playback event has been delivered before the timer is armed.
        shadowOf(Looper.getMainLooper()).idle();
        autoHide.restartHideTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After 1 s nothing has fired, so the timeout is longer than that.
        assertEquals(List.of(), calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // By 11 s in total, the controls have hidden exactly once.
        assertEquals(List.of("hide"), calls);
        autoHide.setInteracting(true);
        autoHide.restartHideTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // With the viewer interacting, the expiry reports a cancellation and no second hide.
        assertEquals(List.of("hide", "show"), calls);
    }
}
