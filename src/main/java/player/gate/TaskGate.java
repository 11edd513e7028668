/*
 * Holds a deferred task and runs it at most once, on the first call to open().
 */
package player.gate;

import app.dispatch.EventBusHandle;

/**
 * A gate that holds one task until it is opened; the task then runs once.
 */
public final class TaskGate {
    private final EventBusHandle adEvents;
    private final EventBusHandle playerEvents;
    private Runnable task;

    public TaskGate(EventBusHandle adEvents, EventBusHandle playerEvents, Runnable task) {
        this.adEvents = adEvents;
        this.playerEvents = playerEvents;
        this.task = task;
    }

    public final void open() {
        // The task is cleared before it runs, so a second open(), even one made from inside the
        // task, finds null and does nothing.
        Runnable pending = this.task;
        this.task = null;
        if (pending != null) {
            pending.run();
        }
    }
}
