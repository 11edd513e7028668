/*
 * Checks that OutsideTouchListener cancels its dialog for a touch outside the dialog's content and
 * lets a touch inside pass. With setCanceledOnTouchOutside on, a cancel shows up as the dialog no
 * longer showing.
 */
package rendavan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OutsideTouchListenerTest {
    @Test
    public void touchOutsideTheContentCancelsTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(new FrameLayout(activity));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        View decor = dialog.getWindow().getDecorView();
        View content = decor.findViewById(android.R.id.content);
        // Lays the content out at 0 to 100 on both axes, since Robolectric gives no layout here.
        // This gives the listener real bounds to compare against.
        content.layout(0, 0, 100, 100);
        OutsideTouchListener listener = new OutsideTouchListener(dialog, new Rect(10, 10, 0, 0));

        // A touch at (50,50) inside the content is not consumed, and the dialog stays open.
        assertFalse(listener.onTouch(decor, touch(MotionEvent.ACTION_UP, 50, 50)));
        assertTrue(dialog.isShowing());
        // A touch at (5,5) is treated as outside with this rect. It is consumed and dismisses the
        // dialog.
        assertTrue(listener.onTouch(decor, touch(MotionEvent.ACTION_UP, 5, 5)));
        assertFalse(dialog.isShowing());
    }

    /**
     * Down time and event time are both now, and the meta state is 0.
     */
    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }
}
