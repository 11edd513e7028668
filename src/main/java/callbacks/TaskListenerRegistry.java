/*
 * onTaskComplete is a static shorthand that calls the registry's onComplete with the task and
 * returns what it gives.
 */
package callbacks;

import com.google.android.gms.tasks.Task;

/**
 * Receives a finished task and gives the value that the continuation passes on.
 */
public interface TaskListenerRegistry {
    Object onComplete(Task task);

    static Object onTaskComplete(TaskListenerRegistry registry, Task task) {
        return registry.onComplete(task);
    }
}
