package app.player3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import app.dispatch.AdEventSource;
import app.dispatch.PlaybackEventDispatcher;
import app.dispatch.VisibilityEventDispatcher;
import app.options.TaskCallbackHolder;
import app.provider.PlayerProvider;
import app.result.FlagOnlyResult;
import app.webplayer.ReadyPage;
import com.jwplayer.lifecycle.LifecycleWrapper;
import listeners.ViewableListener;
import player.events.ViewableEvent;
import testing.RecordingWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewabilityTrackerTest {

    private static void poll() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void viewabilityIsReportedAsThePlayerComesOnAndOffScreen() {
        Activity activity = Robolectric.buildActivity(input.InputActivity.class).setup().get();
        PlayerProvider player = new PlayerProvider(activity);
        activity.setContentView(player, new FrameLayout.LayoutParams(200, 100));
        RecordingWebView page = new RecordingWebView(activity);
        Handler main = new Handler(Looper.getMainLooper());
        LifecycleRegistry lifecycle = LifecycleRegistry.createUnsafe(() -> null);
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        ViewabilityTracker tracker = new ViewabilityTracker(new LifecycleWrapper(lifecycle), player,
                new TaskCallbackHolder(ReadyPage.bridge(activity, page)), new PlaybackEventDispatcher(main), new AdEventSource(main));
        VisibilityEventDispatcher viewable = new VisibilityEventDispatcher(main);
        tracker.listeners.add(viewable);
        List<Boolean> heard = new ArrayList<>();
        viewable.addListener(ViewableEvent.VIEWABLE, (ViewableListener) result -> heard.add(result.isFlag()));

        poll();
        assertEquals("playerInstance.trigger('viewable', { \"viewable\": 1 });", page.last("playerInstance.trigger('viewable'"));
        viewable.postEvent(ViewableEvent.VIEWABLE, new FlagOnlyResult(null, true));
        poll();
        assertEquals(List.of(true), heard);

        player.setVisibility(View.GONE);
        poll();
        assertEquals("playerInstance.trigger('viewable', { \"viewable\": 0 });", page.last("playerInstance.trigger('viewable'"));
        viewable.postEvent(ViewableEvent.VIEWABLE, new FlagOnlyResult(null, true));
        viewable.postEvent(ViewableEvent.VIEWABLE, new FlagOnlyResult(null, false));
        poll();
        assertEquals(List.of(true, false), heard);

        // Paused, the host stops polling: coming back on screen is reported only after a resume.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        player.setVisibility(View.VISIBLE);
        int sent = page.scripts.size();
        poll();
        assertEquals(sent, page.scripts.size());
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        poll();
        assertEquals("playerInstance.trigger('viewable', { \"viewable\": 1 });", page.last("playerInstance.trigger('viewable'"));
    }
}
