/*
 * Checks that RequestOptions.Builder copies its settings into each RequestOptions it builds, so
 * later builder changes leave a built instance untouched. It also checks that a TaskCallbackHolder
 * used as a Tasks continuation passes the finished task to its registry and returns the registry's
 * value as the next task's result.
 */
package app.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import org.junit.Test;
import video.VideoOptions;

public class RequestOptionsTest {

    @Test
    public void builderSnapshotsEachOption() {
        VideoOptions video = new VideoOptions();
        RequestOptions.Builder builder = new RequestOptions.Builder()
                .setAdChoicesPlacement(3)
                .setMediaAspectRatio(2)
                .setMediaFieldsPlacement(4, true)
                .setRequestMultipleImages(true)
                .setVideoOptions(video);
        RequestOptions options = builder.build();
        // Changing the builder after build() must not alter options already built, so the
        // placement below still reads 3.
        builder.setAdChoicesPlacement(1);
        assertEquals(3, options.getAdChoicesPlacement());
        assertEquals(2, options.getMediaAspectRatio());
        assertEquals(4, options.getMediaFieldsPlacement());
        // The second argument of setMediaFieldsPlacement(4, true) is what shouldStartMuted
        // reports.
        assertTrue(options.shouldStartMuted());
        assertTrue(options.shouldRequestMultipleImages());
        // Flags never set on the builder read as false.
        assertFalse(options.shouldReturnUrlsForImageAssets());
        assertFalse(options.areCustomControlsRequested());
        assertSame(video, options.getVideoOptions());
        // A builder with nothing set yields a media aspect ratio of 1.
        assertEquals(1, new RequestOptions.Builder().build().getMediaAspectRatio());
    }

    @Test
    public void continuationHandsTheFinishedTaskToItsRegistry() throws Exception {
        TaskCallbackHolder holder = new TaskCallbackHolder(
                (callbacks.TaskListenerRegistry) task -> "got " + task.getResult());
        // Runnable::run runs the continuation on the calling thread, and the source task is
        // already complete, so the next task has its result by the time getResult is read.
        Task<Object> next = Tasks.forResult("frame").continueWith(Runnable::run, holder);
        assertEquals("got frame", next.getResult());
    }
}
