/*
 * Keeps one widget's geometry and constraint setup. Each axis has a size behaviour in behaviors, a
 * match mode, and a begin and end side in sides, plus a ConstraintAnchor run that holds the solved
 * result. Layout takes two steps per axis: solveAxis computes the start and size into the run from
 * the current sides and sizes, then applyAxis copies them into x or y and width or height, raised
 * to the minimum. Index 0 is horizontal and 1 is vertical throughout.
 */
package app.layout;

import app.layout.measure.ConstraintAnchor;

/**
 * A rectangle in a constraint layout: its size on each axis is fixed, wraps its content (as
 * measured) or matches the constraints between its two sides on that axis.
 */
public class ConstraintWidget {
    public static final int FIXED = 1;
    public static final int WRAP_CONTENT = 2;
    public static final int MATCH_CONSTRAINT = 3;
    /** Match modes: spread between the constraints, wrap the content, keep the dimension ratio. */
    public static final int MATCH_SPREAD = 0;
    /**
     * MATCH_RATIO shares the value 3 with MATCH_CONSTRAINT, but it belongs to the match-mode
     * fields, not to the behaviours.
     */
    public static final int MATCH_RATIO = 3;
    public static final int MATCH_RATIO_RESOLVED = 4;
    public static final int GONE = 8;

    ConstraintWidget parent;
    VirtualLayout virtualLayout;
    int x;
    int y;
    int width;
    int height;
    private int minWidth;
    private int minHeight;
    private int visibility;
    private int baselineDistance;
    private boolean hasBaseline;
    /**
     * Index 0 is horizontal and 1 is vertical, and both start as FIXED.
     */
    private final int[] behaviors = {FIXED, FIXED};

    public int horizontalMatchMode;
    public int verticalMatchMode;
    /** The match modes in effect after the last layout; a ratio becomes MATCH_RATIO_RESOLVED. */
    public final int[] matchModes = new int[2];
    /** Width divided by height. */
    public float dimensionRatio;
    public final ConstraintAnchor horizontalAnchor = new ConstraintAnchor();
    public final ConstraintAnchor verticalAnchor = new ConstraintAnchor();
    /**
     * Built in LEFT, TOP, RIGHT, BOTTOM order. For orientation 0 or 1, sides[o] and sides[o + 2]
     * are that axis' begin and end sides.
     */
    private final Constraints[] sides = {
        new Constraints(this, Constraints.Side.LEFT), new Constraints(this, Constraints.Side.TOP),
        new Constraints(this, Constraints.Side.RIGHT), new Constraints(this, Constraints.Side.BOTTOM)};

    /**
     * Indexes by ordinal, so it returns the matching side only while Constraints.Side declares its
     * constants in the same order that sides is built.
     */
    public Constraints getAnchor(Constraints.Side side) {
        return sides[side.ordinal()];
    }

    public void setDimensionBehaviors(int horizontal, int vertical) {
        behaviors[0] = horizontal;
        behaviors[1] = vertical;
    }

    /**
     * Orientation must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
     */
    public int getDimensionBehavior(int orientation) {
        return behaviors[orientation];
    }

    public int getHorizontalBehavior() {
        return behaviors[0];
    }

    public int getVerticalBehavior() {
        return behaviors[1];
    }

    public boolean isInHorizontalChain() {
        return linksBack(sides[0]) || linksBack(sides[2]);
    }

    public boolean isInVerticalChain() {
        return linksBack(sides[1]) || linksBack(sides[3]);
    }

    /** Two siblings whose facing sides are connected to each other form a chain. */
    private static boolean linksBack(Constraints side) {
        return side.target != null && side.target.target == side;
    }

    public boolean isInVirtualLayout() {
        return virtualLayout != null;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * A GONE widget reports zero size here, while getRight, getBottom and solveAxis still read the
     * stored width and height.
     */
    public int getWidth() {
        return visibility == GONE ? 0 : width;
    }

    public int getHeight() {
        return visibility == GONE ? 0 : height;
    }

    /**
     * Raises the value to the current minimum. A minimum set later does not resize the widget
     * until the next setWidth call.
     */
    public void setWidth(int width) {
        this.width = Math.max(width, minWidth);
    }

    public void setHeight(int height) {
        this.height = Math.max(height, minHeight);
    }

    public int getRight() {
        return x + width;
    }

    public int getBottom() {
        return y + height;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = Math.max(minWidth, 0);
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = Math.max(minHeight, 0);
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public boolean hasBaseline() {
        return hasBaseline;
    }

    public void setHasBaseline(boolean hasBaseline) {
        this.hasBaseline = hasBaseline;
    }

    public int getBaselineDistance() {
        return baselineDistance;
    }

    public void setBaselineDistance(int baselineDistance) {
        this.baselineDistance = baselineDistance;
    }

    ConstraintAnchor run(int orientation) {
        return orientation == 0 ? horizontalAnchor : verticalAnchor;
    }

    /**
     * Whether the axis needs no measuring: a fixed size, or a spread between two sides of the
     * parent, with no side connected to a sibling.
     */
    boolean isDirectlySolvable(int orientation) {
        Constraints begin = sides[orientation];
        Constraints end = sides[orientation + 2];
        // && binds tighter than ||, so any side connected to something other than the parent makes
        // the axis need measuring.
        if (begin.isConnected() && !begin.targetsParent() || end.isConnected() && !end.targetsParent()) {
            return false;
        }
        int behavior = behaviors[orientation];
        int matchMode = orientation == 0 ? horizontalMatchMode : verticalMatchMode;
        // For example, MATCH_CONSTRAINT with MATCH_SPREAD and only the begin side connected is not
        // directly solvable, whereas a FIXED axis with no connections is.
        return behavior == FIXED || behavior == MATCH_CONSTRAINT && matchMode == MATCH_SPREAD && begin.isConnected() && end.isConnected();
    }

    /**
     * Solves the position and size on one axis into that axis' run from the current sizes: a
     * spread fills the span between its two sides, a ratio follows the other axis, any other size
     * is kept and centred between two connected sides or placed against the one connected.
     */
    void solveAxis(int orientation) {
        Constraints begin = sides[orientation];
        Constraints end = sides[orientation + 2];
        int behavior = behaviors[orientation];
        int matchMode = orientation == 0 ? horizontalMatchMode : verticalMatchMode;
        int size = orientation == 0 ? width : height;
        matchModes[orientation] = matchMode;
        // A ratio resolves only when the other axis is not MATCH_CONSTRAINT. For example, ratio
        // 1.5 with height 100 gives width round(150) = 150, and a vertical ratio with width 150
        // gives 100. The other axis' stored field is read, so that axis must be applied first for
        // its solved size to count.
        if (behavior == MATCH_CONSTRAINT && matchMode == MATCH_RATIO && dimensionRatio > 0.0f && behaviors[1 - orientation] != MATCH_CONSTRAINT) {
            matchModes[orientation] = MATCH_RATIO_RESOLVED;
            size = Math.round(orientation == 0 ? height * dimensionRatio : width / dimensionRatio);
        }
        int start;
        if (begin.isConnected() && end.isConnected()) {
            int from = begin.targetPosition() + begin.margin;
            int to = end.targetPosition() - end.margin;
            // Checks matchModes rather than the match mode field, so a resolved ratio is centred
            // here instead of spread.
            if (behavior == MATCH_CONSTRAINT && matchModes[orientation] == MATCH_SPREAD) {
                // For example, from 15 and to 195 give size 180 starting at 15. An inverted span
                // gives size 0.
                size = Math.max(0, to - from);
                start = from;
            } else {
                // For example, a span from 15 to 195 with size 100 gives start 15 + 80 / 2 = 55. A
                // size larger than the span gives a start before from, so the widget overhangs
                // both sides equally, with division truncating toward zero.
                start = from + (to - from - size) / 2;
            }
        } else if (begin.isConnected()) {
            start = begin.targetPosition() + begin.margin;
        } else if (end.isConnected()) {
            start = end.targetPosition() - end.margin - size;
        } else {
            start = 0;
        }
        ConstraintAnchor run = run(orientation);
        run.start = start;
        run.dimension.value = size;
    }

    /** Moves the solved position and size of one axis into the widget. */
    void applyAxis(int orientation) {
        ConstraintAnchor run = run(orientation);
        if (orientation == 0) {
            x = run.start;
            // The stored size may end up larger than the solved one, because setWidth raises it to
            // minWidth.
            setWidth(run.dimension.value);
        } else {
            y = run.start;
            setHeight(run.dimension.value);
        }
    }

    /** How far the widget reaches on one axis, with the margin of its far side. */
    int extent(int orientation) {
        Constraints end = sides[orientation + 2];
        int far = orientation == 0 ? getRight() : getBottom();
        // For example, x 55, width 100 and an end margin of 5 give 160. Without an end connection
        // the margin is ignored.
        return far + (end.isConnected() ? end.margin : 0);
    }
}
