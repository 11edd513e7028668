/*
 * Checks that a PendingCall runs a different deferred action depending on its kind argument. Kind
 * 0 delivers a removal notification to a listener; kind 3 runs a CallbackQueue and completes a
 * task.
 */
package com.google.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import callbacks.CallbackQueue;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PendingCallTest {
    @Test
    public void theKindPicksTheDeferredCall() {
        List<String> seen = new ArrayList<>();
        // The listener records key, value and cause, so the assertion checks that all three
        // reached it.
        RemovalListener<String, String> listener = n -> seen.add(n.getKey() + "=" + n.getValue() + " " + n.getCause());
        new PendingCall(listener, RemovalNotification.create("k", "v", RemovalCause.EXPIRED), 0).run();
        assertEquals(List.of("k=v EXPIRED"), seen);

        CallbackQueue queue = new CallbackQueue();
        queue.add(() -> seen.add("queued"));
        TaskCompletionSource<Void> task = new TaskCompletionSource<>();
        // Kind 3 both runs the queued callback and completes the task successfully.
        new PendingCall(queue, task, 3).run();
        assertEquals(List.of("k=v EXPIRED", "queued"), seen);
        assertTrue(task.getTask().isSuccessful());
    }
}
