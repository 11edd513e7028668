/*
 * Checks that Initializer sets up its shared services once and wires an activity tracker into the
 * Application. The static state is reset by reflection first, and then initialize runs twice. The
 * second call must leave the registered monitor and the stored context unchanged. An activity is
 * then driven through setup, pause and stop, and the tracker's started count and resumed activity
 * must follow it.
 */
package init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import java.lang.reflect.Field;

import monitor.AppMonitor;
import registry.ActivityTracker;
import registry.ContextHolder;
import registry.ServiceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InitializerTest {
    @Test
    public void setsUpOnceAndTracksActivities() throws Exception {
        // Other tests in this JVM may have initialized already, against another Application.
        Field state = Initializer.class.getDeclaredField("state");
        state.setAccessible(true);
        state.set(null, new InitState());
        Application app = RuntimeEnvironment.getApplication();

        Initializer.initialize(app);
        AppMonitor monitor = ServiceRegistry.getInstance().monitor;
        // The repeated call must change nothing, which the same-instance check on the monitor
        // shows.
        Initializer.initialize(app);
        assertTrue(Initializer.isInitialized());
        assertSame(monitor, ServiceRegistry.getInstance().monitor);
        assertSame(app, ContextHolder.getInstance().context);

        ActivityTracker tracker = ActivityTracker.getInstance();
        // Counts are compared with the value read here rather than with zero, so activities
        // started earlier in the same tracker don't affect the result.
        int started = tracker.startedCount;
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(started + 1, tracker.startedCount);
        assertSame(controller.get(), tracker.resumedActivity);
        // Stopping the activity brings the count back to its starting value; the state after pause
        // alone is not asserted.
        controller.pause().stop();
        assertEquals(started, tracker.startedCount);
    }
}
