/*
 * Lets touches inside the content area pass through, and hands every other touch to the dialog as
 * a relabelled copy through onTouchEvent, returning its result. The area is the content view's
 * bounds shifted by the left and top padding.
 */
package rendavan;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OutsideTouchListener implements View.OnTouchListener {

    private final Dialog dialog;
    private final int leftInset;
    private final int topInset;
    private final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect contentPadding) {
        this.dialog = dialog;
        leftInset = contentPadding.left;
        topInset = contentPadding.top;
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View decorView = v.findViewById(android.R.id.content);

        // For example, content left 0, width 300 and left padding 16 give x from 16 to 316, so the
        // shifted box keeps the view's size.
        float left = decorView.getLeft() + leftInset;
        float right = left + decorView.getWidth();
        float top = decorView.getTop() + topInset;
        float bottom = top + decorView.getHeight();

        if (new RectF(left, top, right, bottom).contains(event.getX(), event.getY())) {
            return false;
        } else {
            MotionEvent cancelEvent = MotionEvent.obtain(event);

            // An UP outside the area becomes ACTION_OUTSIDE, so the dialog treats it as an outside
            // touch.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                cancelEvent.setAction(MotionEvent.ACTION_OUTSIDE);
            }

            // Below Android P the copy becomes a DOWN at -(slop + 1) on both axes, beyond the
            // window touch slop, so the dialog sees it as out of bounds.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                cancelEvent.setAction(MotionEvent.ACTION_DOWN);
                cancelEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
            }

            v.performClick();
            return dialog.onTouchEvent(cancelEvent);
        }
    }
}
