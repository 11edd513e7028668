/*
 * Drives the fullscreen handler that FullscreenSetupTask installs. The player sits between two
 * siblings in a root layout, is taken into fullscreen, then brought back. The checks cover where
 * the view is parented, the requested orientation and the system UI flags on the fullscreen root.
 * They also check that the player returns to the same index with its original layout parameters.
 */
package app.playersetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.provider.PlayerProvider;
import fullscreen.DefaultFullscreenHandler;
import io.flutter.embedding.android.FlutterActivity;
import state.FullscreenState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullscreenSetupTaskTest {

    @Test
    public void handlerTakesThePlayerIntoFullscreenAndBackToItsPlace() {
        FlutterActivity activity = Robolectric.buildActivity(FlutterActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        // Siblings before and after the player make its index, 1, a position that has to be
        // restored exactly.
        root.addView(new TextView(activity));
        PlayerProvider player = new PlayerProvider(activity);
        root.addView(player, new FrameLayout.LayoutParams(300, 200));
        root.addView(new TextView(activity));
        activity.setContentView(root);
        FullscreenState holder = new FullscreenState();

        // Running the task stores the handler it creates in the holder, which the test reads back.
        new FullscreenSetupTask(holder, player, activity, new Handler(Looper.getMainLooper()), activity).run();
        DefaultFullscreenHandler handler = (DefaultFullscreenHandler) holder.fullscreenHandler;

        handler.onFullscreenRequested(true);
        assertNotSame(root, player.getParent());
        // A root view other than the activity's decor view means the player now sits in a separate
        // window.
        assertNotSame(activity.getWindow().getDecorView(), player.getRootView());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        View decor = player.getRootView();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        handler.onFullscreenRequested(false);
        // The return is checked only after idling, so work the handler posted to the main looper
        // has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(root, player.getParent());
        assertEquals(1, root.indexOfChild(player));
        // Width 300 shows that the original layout parameters came back, not ones set for
        // fullscreen.
        assertEquals(300, player.getLayoutParams().width);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        assertFalse(handler.isFullscreen());
    }
}
