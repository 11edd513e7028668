/*
 * Collects runnables that run later as one batch; dispatch reports the outcome through a
 * TaskCompletionSource.
 */
package callbacks;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks waiting to run together; dispatch runs them in order, then completes the task, or
 * fails it with the first callback's exception.
 */
public final class CallbackQueue {
    private final List<Runnable> callbacks = new ArrayList<>();

    public final void add(Runnable callback) {
        callbacks.add(callback);
    }

    public static void dispatch(CallbackQueue queue, TaskCompletionSource task) {
        try {
            for (Runnable callback : queue.callbacks) {
                callback.run();
            }
            // Reached only when no callback threw. On an exception the later callbacks are
            // skipped, the list stays as it was, and the task fails instead.
            queue.callbacks.clear();
            // The result is null: the task signals completion only.
            task.setResult(null);
        } catch (Exception e) {
            task.setException(e);
        }
    }
}
