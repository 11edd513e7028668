/*
 * Tracks WorkManager work specs against seven constraint controllers and reports to a
 * WorkConstraintsCallback which ids may run. replaceWorkSpecs gives the current specs to each
 * controller and registers this tracker as each controller's callback. Controllers then call
 * onConstraintMet or onConstraintNotMet. Met ids are filtered through isConstrained, so only ids
 * that no controller still blocks reach onAllConstraintsMet. Every public method holds one lock,
 * so these steps never interleave.
 */
package work.tracker;

import android.content.Context;

import androidx.work.Logger;
import androidx.work.impl.constraints.WorkConstraintsCallback;
import androidx.work.impl.constraints.controllers.BatteryChargingController;
import androidx.work.impl.constraints.controllers.BatteryNotLowController;
import androidx.work.impl.constraints.controllers.ConstraintController;
import androidx.work.impl.constraints.controllers.NetworkConnectedController;
import androidx.work.impl.constraints.controllers.NetworkNotRoamingController;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

import androidx.work.impl.constraints.controllers.NetworkMeteredController;
import androidx.work.impl.constraints.controllers.NetworkUnmeteredController;
import androidx.work.impl.constraints.controllers.StorageNotLowController;

public class ConstraintsTracker implements ConstraintController.OnConstraintUpdatedCallback {

    private static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");
    private final WorkConstraintsCallback callback;
    private final ConstraintController[] constraintControllers;
    /**
     * A private monitor rather than this, so outside code synchronizing on the tracker does not
     * contend with its methods.
     */
    private final Object lock;

    public ConstraintsTracker(Context context, TaskExecutor taskExecutor, WorkConstraintsCallback callback) {
        // Controllers get the application context, so the tracker keeps no reference to a
        // shorter-lived context passed in.
        Context applicationContext = context.getApplicationContext();
        this.callback = callback;
        this.constraintControllers = new ConstraintController[]{
                new BatteryChargingController(applicationContext, taskExecutor),
                new BatteryNotLowController(applicationContext, taskExecutor),
                new StorageNotLowController(applicationContext, taskExecutor),
                new NetworkConnectedController(applicationContext, taskExecutor),
                new NetworkUnmeteredController(applicationContext, taskExecutor),
                new NetworkNotRoamingController(applicationContext, taskExecutor),
                new NetworkMeteredController(applicationContext, taskExecutor)
        };
        this.lock = new Object();
    }

    /**
     * Checks controllers in array order and returns true at the first one that reports the id
     * constrained, logging that controller's class name.
     */
    public boolean isConstrained(String workSpecId) {
        synchronized (this.lock) {
            for (ConstraintController controller : this.constraintControllers) {
                if (controller.isWorkSpecConstrained(workSpecId)) {
                    Logger.get().debug(TAG, String.format("Work %s constrained by %s", workSpecId, controller.getClass().getSimpleName()));
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The callback is invoked even for an empty input list, and then receives an empty list. Only
     * ids for which isConstrained returned false are passed on.
     */
    public void onConstraintMet(List workSpecIds) {
        synchronized (this.lock) {
            // Holds the ids that pass the check below. For example, given [a, b] where some
            // controller still blocks b, the callback receives [a].
            List constrainedWorkSpecIds = new ArrayList();
            for (String workSpecId : (List<String>) workSpecIds) {
                // isConstrained takes the same lock again. Java monitors are reentrant, so this
                // nested synchronized block does not deadlock.
                if (!isConstrained(workSpecId)) {
                    Logger.get().debug(TAG, String.format("Constraints met for %s", new Object[]{workSpecId}));
                    constrainedWorkSpecIds.add(workSpecId);
                }
            }
            // With a null callback, the report is dropped, but the filtering and logging above
            // still run.
            if (this.callback != null) {
                this.callback.onAllConstraintsMet(constrainedWorkSpecIds);
            }
        }
    }

    /**
     * Forwards the list as received, with none of the isConstrained filtering done in
     * onConstraintMet.
     */
    public void onConstraintNotMet(List workSpecIds) {
        synchronized (this.lock) {
            if (this.callback != null) {
                this.callback.onAllConstraintsNotMet(workSpecIds);
            }
        }
    }

    /**
     * Because all three passes below run under the lock, isConstrained and onConstraintMet cannot
     * observe the controllers partway through the swap.
     */
    public void replaceWorkSpecs(Iterable workSpecs) {
        synchronized (this.lock) {
            // callbacks are detached while the controllers take the new work specs
            ConstraintController[] controllerArray = this.constraintControllers;
            int length = controllerArray.length;
            // j is set here but only drives the third pass; i is reused for the first two.
            int j = 0;
            int i = 0;
            while (i < length) {
                controllerArray[i].setCallback(null);
                i++;
            }
            controllerArray = this.constraintControllers;
            length = controllerArray.length;
            i = 0;
            while (i < length) {
                controllerArray[i].replace(workSpecs);
                i++;
            }
            controllerArray = this.constraintControllers;
            // i now holds the array length and is the bound for j, not a loop index.
            i = controllerArray.length;
            while (j < i) {
                controllerArray[j].setCallback(this);
                j++;
            }
        }
    }

    /**
     * Calls reset on every controller, in array order, under the lock; the tracker's own callback
     * field stays set.
     */
    public void reset() {
        synchronized (this.lock) {
            for (ConstraintController controller : this.constraintControllers) {
                controller.reset();
            }
        }
    }
}
