/*
 * Resolves a container's children one axis at a time when each can be solved from its constraints
 * alone, marking their sizes resolved so ConstraintWidgetContainer.applyMeasures can copy them in.
 * It works on its own copy of the children list, taken on first use and kept until invalidate.
 * measureBoth clears every resolved flag, then measures horizontally and vertically, and reports
 * true only when both axes were fully resolved.
 */
package app.layout;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves the children of a container that need no measuring straight from their constraints,
 * without a layout pass.
 */
public class LayoutGraph {
    private final ConstraintWidgetContainer container;
    /**
     * Null means the copy must be rebuilt; widgets() does that from container.children.
     */
    private List<ConstraintWidget> widgets;

    LayoutGraph(ConstraintWidgetContainer container) {
        this.container = container;
    }

    /** Drops the widget list so that the next measure takes the container's children anew. */
    public void invalidate() {
        widgets = null;
    }

    /** Forgets every resolved size. */
    public void reset() {
        for (ConstraintWidget widget : widgets()) {
            widget.horizontalAnchor.dimension.resolved = false;
            widget.verticalAnchor.dimension.resolved = false;
        }
    }

    public boolean measureBoth(boolean optimizeWrap) {
        reset();
        boolean horizontal = measureAxis(optimizeWrap, 0);
        // The vertical call comes first in the && and horizontal is only read afterwards, so both
        // axes are measured even when the horizontal one fails.
        return measureAxis(optimizeWrap, 1) && horizontal;
    }

    /**
     * Resolves one axis of every visible child that needs no measuring. True when all of them
     * were resolved; an axis on which the container wraps its content is resolved only with
     * optimizeWrap, and then the container takes the size that reaches its farthest child.
     */
    public boolean measureAxis(boolean optimizeWrap, int orientation) {
        boolean wrap = container.getDimensionBehavior(orientation) == ConstraintWidget.WRAP_CONTENT;
        if (wrap && !optimizeWrap) {
            // Nothing is resolved here, so the flags cleared by reset stay cleared.
            return false;
        }
        boolean all = true;
        int extent = 0;
        for (ConstraintWidget widget : widgets()) {
            if (widget.getVisibility() == ConstraintWidget.GONE) {
                continue;
            }
            if (!widget.isDirectlySolvable(orientation)) {
                // One child that cannot be solved directly fails the axis, but the loop goes on,
                // so the other children are still resolved.
                all = false;
                continue;
            }
            widget.solveAxis(orientation);
            widget.run(orientation).dimension.resolved = true;
            // Example: a child starting at 20 with a size of 100 reaches 120.
            extent = Math.max(extent, widget.run(orientation).start + widget.run(orientation).dimension.value);
        }
        // A wrapping container is resized only when every visible child was resolved, since an
        // unresolved child could reach farther.
        if (all && wrap) {
            if (orientation == 0) {
                container.setWidth(Math.min(extent, container.getMaxWidth()));
            } else {
                container.setHeight(Math.min(extent, container.getMaxHeight()));
            }
        }
        return all;
    }

    private List<ConstraintWidget> widgets() {
        if (widgets == null) {
            widgets = new ArrayList<>(container.children);
        }
        return widgets;
    }
}
