/*
 * Checks that the player view's ViewabilityTracker reports on-screen state as the view is shown
 * and hidden and its host is paused and resumed. It reports both to the page and to listeners. The
 * test builds a provider in a host activity and marks its page ready. It then advances the main
 * looper in half-second steps with poll and reads the last script the web view evaluated.
 */
package app.player3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import app.dispatch.VisibilityEventDispatcher;
import app.provider.PlayerProvider;
import app.result.FlagOnlyResult;
import app.webplayer.ReadyPage;
import io.flutter.embedding.android.FlutterActivity;
import listeners.ViewableListener;
import player.events.ViewableEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewabilityTrackerTest {

    /**
     * Half a second of fake time on the main looper lets the tracker's scheduled checks run before
     * each assertion.
     */
    private static void poll() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void viewabilityIsReportedAsThePlayerComesOnAndOffScreen() {
        ActivityController<FlutterActivity> host = Robolectric.buildActivity(FlutterActivity.class).setup();
        PlayerProvider player = new PlayerProvider(host.get());
        // Set as the activity's content at 200x100, so the view has an area on screen.
        host.get().setContentView(player, new FrameLayout.LayoutParams(200, 100));
        // Idling runs the attach and layout work queued by setContentView.
        shadowOf(Looper.getMainLooper()).idle();
        ReadyPage.ready(player.bridge);
        ViewabilityTracker tracker = player.viewability;
        // What the player's onStart does with the public VIEWABLE dispatcher.
        VisibilityEventDispatcher viewable = player.listenerEvents.viewableEventDispatcher;
        tracker.listeners.add(viewable);
        List<Boolean> heard = new ArrayList<>();
        // Records each flag the VIEWABLE dispatcher delivers, in order.
        viewable.addListener(ViewableEvent.VIEWABLE, (ViewableListener) result -> heard.add(result.isFlag()));

        poll();
        assertEquals("playerInstance.trigger('viewable', { \"viewable\": 1 });", shadowOf(player.webView).getLastEvaluatedJavascript());
        viewable.postEvent(ViewableEvent.VIEWABLE, new FlagOnlyResult(null, true));
        poll();
        assertEquals(List.of(true), heard);

        player.setVisibility(View.GONE);
        poll();
        assertEquals("playerInstance.trigger('viewable', { \"viewable\": 0 });", shadowOf(player.webView).getLastEvaluatedJavascript());
        viewable.postEvent(ViewableEvent.VIEWABLE, new FlagOnlyResult(null, true));
        viewable.postEvent(ViewableEvent.VIEWABLE, new FlagOnlyResult(null, false));
        poll();
        // By this assertion, a second true right after a true is not delivered again; only the
        // change to false is added.
        assertEquals(List.of(true, false), heard);

        // Paused, the host stops the polling: coming back on screen is reported only after a resume.
        host.pause();
        player.setVisibility(View.VISIBLE);
        poll();
        assertNotEquals("playerInstance.trigger('viewable', { \"viewable\": 1 });", shadowOf(player.webView).getLastEvaluatedJavascript());
        host.resume();
        // After the resume, one poll is enough for the view, visible again, to be reported as
        // viewable.
        poll();
        assertEquals("playerInstance.trigger('viewable', { \"viewable\": 1 });", shadowOf(player.webView).getLastEvaluatedJavascript());
    }
}
