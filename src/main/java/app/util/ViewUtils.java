/*
 * Maps a view's bounds into an ancestor's coordinates by composing, up to that ancestor, each
 * view's offset, its parent's scroll and its own transform, then rounds the result. Scratch Matrix
 * and RectF objects are kept per thread and reused.
 */
package app.util;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Utilities for dealing with {@link View}s.
 */

public class ViewUtils {

    private static final ThreadLocal<Matrix> matrix = new ThreadLocal<>();
    private static final ThreadLocal<RectF> rectBuffer = new ThreadLocal<>();

    /**
     * Gets the bounds of {@code view} relative to {@code ancestor}.
     */
    public static void getDescendantRect(ViewGroup ancestor, View view, Rect out) {
        out.set(0, 0, view.getWidth(), view.getHeight());
        Matrix m = matrix.get();
        if (m == null) {
            m = new Matrix();
            matrix.set(m);
        } else {
            m.reset();
        }
        concatAncestorMatrices(ancestor, view, m);
        RectF boundsRect = rectBuffer.get();
        if (boundsRect == null) {
            boundsRect = new RectF();
            rectBuffer.set(boundsRect);
        }
        boundsRect.set(out);
        m.mapRect(boundsRect);
        // Adds 0.5 and then truncates toward zero: 10.6 becomes 11, but -0.7 becomes 0.
        out.set((int)(boundsRect.left + 0.5f), (int)(boundsRect.top + 0.5f),
                (int)(boundsRect.right + 0.5f), (int)(boundsRect.bottom + 0.5f));
    }

    private static void concatAncestorMatrices(ViewParent target, View view,
            Matrix m) {
        ViewParent parent = view.getParent();
        // Recursing first places the outer transforms on the left. A point is therefore mapped by
        // the view's own matrix, then its offset, then the parent's scroll, and so on outward. If
        // target is never met, mapping stops at the root view.
        if (parent instanceof View && parent != target) {
            View parentView = (View) parent;
            concatAncestorMatrices(target, parentView, m);
            m.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
        }
        m.preTranslate(view.getLeft(), view.getTop());
        Matrix matrix = view.getMatrix();
        if (!matrix.isIdentity()) {
            m.preConcat(view.getMatrix());
        }
    }
}
