/*
 * A Continuation for a Google Play services Task: then casts the object held in listeners to
 * TaskListenerRegistry and returns whatever TaskListenerRegistry.onTaskComplete gives for that
 * registry and the finished task.
 */
package app.options;

import callbacks.TaskListenerRegistry;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.internal.pal.d5_2;

import java.util.concurrent.CopyOnWriteArraySet;

public final class TaskCallbackHolder implements Continuation, d5_2 {
    public Object listeners;

    public TaskCallbackHolder(Object listeners) {
        this.listeners = listeners;
    }
    public TaskCallbackHolder() {
        this.listeners = new CopyOnWriteArraySet<>();
    }

    @Override
    public Object then(Task task) {
        return TaskListenerRegistry.onTaskComplete((TaskListenerRegistry) this.listeners, task);
    }
}
