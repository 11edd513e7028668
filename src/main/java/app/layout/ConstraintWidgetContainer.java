/*
 * Holds a constraint layout's children, shares them with the LayoutGraph it owns, and keeps the
 * size caps and flags that measuring reads. Children join through add, which also makes this
 * container their parent; Constraints uses that link to tell parent sides from sibling sides.
 * applyMeasures copies whatever the graph resolved into the children. layout instead solves and
 * applies each visible child axis by axis, then on a wrapping axis resizes the container to reach
 * the farthest child and places the children a second time against the new size.
 */
package app.layout;

import app.layout.measure.WidgetMeasurer;

import java.util.ArrayList;

/**
 * The root of a constraint layout: lays its children out inside itself and, on an axis that wraps
 * its content, grows to hold them.
 */
public class ConstraintWidgetContainer extends ConstraintWidget {
    /**
     * The graph takes a copy of this list on first use, so after changing it
     * LayoutGraph.invalidate must run before the graph sees the change.
     */
    public final ArrayList<ConstraintWidget> children = new ArrayList<>();
    public final LayoutGraph layoutGraph = new LayoutGraph(this);
    private final WidgetMeasurer.Measurer measurer;
    /**
     * Both caps apply only when a wrapping axis is sized, in layout and in
     * LayoutGraph.measureAxis; MAX_VALUE leaves the size at the children's extent.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    private int optimizationLevel;
    private int pass;

    public ConstraintWidgetContainer(WidgetMeasurer.Measurer measurer) {
        this.measurer = measurer;
    }

    public void add(ConstraintWidget child) {
        children.add(child);
        // Setting parent here is what makes Constraints.targetsParent and targetPosition treat
        // this container's sides as 0 and its size.
        child.parent = this;
    }

    public WidgetMeasurer.Measurer getMeasurer() {
        return measurer;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public int getOptimizationLevel() {
        return optimizationLevel;
    }

    public void setOptimizationLevel(int optimizationLevel) {
        this.optimizationLevel = optimizationLevel;
    }

    public boolean optimizeFor(int flag) {
        // Example: a level of 3 enables flags 1 and 2, but a level of 1 does not enable a flag of
        // 3, because both of its bits must be set.
        return MeasureFlags.isEnabled(optimizationLevel, flag);
    }

    public int getPass() {
        return pass;
    }

    public void setPass(int pass) {
        this.pass = pass;
    }

    /** Moves the sizes and positions the layout graph resolved into the children, per axis. */
    public void applyMeasures(boolean horizontal, boolean vertical) {
        for (ConstraintWidget child : children) {
            // An axis the graph left unresolved is not applied, so the child keeps the size and
            // position it had on that axis.
            if (horizontal && child.horizontalAnchor.dimension.resolved) {
                child.applyAxis(0);
            }
            if (vertical && child.verticalAnchor.dimension.resolved) {
                child.applyAxis(1);
            }
        }
    }

    /**
     * Places every visible child from the sizes they have now. An axis that wraps its content is
     * then sized to reach the farthest child, within the minimum and maximum, and placed again.
     */
    public void layout() {
        for (int orientation = 0; orientation < 2; orientation++) {
            placeChildren(orientation);
            if (getDimensionBehavior(orientation) == WRAP_CONTENT) {
                int extent = 0;
                for (ConstraintWidget child : children) {
                    if (child.getVisibility() != GONE) {
                        extent = Math.max(extent, child.extent(orientation));
                    }
                }
                // Example: children ending at 120 and 300 on a wrapping width with maxWidth 250
                // give a width of 250.
                if (orientation == 0) {
                    setWidth(Math.min(extent, maxWidth));
                } else {
                    setHeight(Math.min(extent, maxHeight));
                }
                // Children constrained to the far side were placed against the old size in the
                // first pass, so they are placed again.
                placeChildren(orientation);
            }
        }
    }

    private void placeChildren(int orientation) {
        for (ConstraintWidget child : children) {
            if (child.getVisibility() != GONE) {
                child.solveAxis(orientation);
                child.applyAxis(orientation);
            }
        }
    }
}
