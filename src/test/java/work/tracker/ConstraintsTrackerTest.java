/*
 * Drives ConstraintsTracker with one spec that requires charging. While the battery is reported as
 * discharging, handing over the spec must report w1 once as not met and leave it constrained. A
 * later charging broadcast must then report it once as met and leave it unconstrained.
 */
package work.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.work.Constraints;
import androidx.work.impl.constraints.WorkConstraintsCallback;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConstraintsTrackerTest {
    @Test
    public void reportsWhenAChargingConstraintBecomesMet() {
        // Each callback call appends its id list, so the assertions count the reports, and a
        // duplicate report would fail them.
        List<List<String>> met = new ArrayList<>();
        List<List<String>> notMet = new ArrayList<>();
        WorkConstraintsCallback callback = new WorkConstraintsCallback() {
            @Override
            public void onAllConstraintsMet(List<String> ids) {
                met.add(ids);
            }

            @Override
            public void onAllConstraintsNotMet(List<String> ids) {
                notMet.add(ids);
            }
        };
        Context context = RuntimeEnvironment.getApplication();
        // With Runnable::run as the executor, the tracker's background tasks run at once on the
        // test thread.
        ConstraintsTracker tracker = new ConstraintsTracker(context, new WorkManagerTaskExecutor(Runnable::run), callback);
        WorkSpec spec = new WorkSpec("w1", "Worker");
        spec.constraints = new Constraints.Builder().setRequiresCharging(true).build();

        // The sticky battery intent is sent before replaceWorkSpecs, so a receiver registered then
        // is handed a discharging status at once.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        tracker.replaceWorkSpecs(Collections.singletonList(spec));
        // Idling the main looper runs everything queued on it, including broadcast delivery,
        // before the assertions read the lists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(Collections.singletonList("w1")), notMet);
        assertTrue(met.isEmpty());
        assertTrue(tracker.isConstrained("w1"));

        // This charging broadcast is not sticky; after it, met must hold exactly one report of w1.
        context.sendBroadcast(new Intent(BatteryManager.ACTION_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(Collections.singletonList("w1")), met);
        assertFalse(tracker.isConstrained("w1"));
    }
}
