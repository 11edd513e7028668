/*
 * A final FrameLayout whose constructor hands a null Context to the superclass. Its overrides for
 * adding, removing and reordering children, for visibility changes and for touch dispatch each
 * throw instead of calling the superclass, so none of them returns normally.
 */
package app.ads.core;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

@Deprecated
public final class TouchBlockingFrameLayout extends FrameLayout {
    protected TouchBlockingFrameLayout() {
        super(null);
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        throw null;
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        throw null;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        throw null;
    }

    @Override
    public final void removeAllViews() {
        throw null;
    }

    @Override
    public final void removeView(View view) {
        throw null;
    }

    @Override
    public final void bringChildToFront(View child) {
        throw null;
    }
}
