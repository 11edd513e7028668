/*
 * Models one side of a widget and its optional link to a side of the parent or a sibling; a
 * connected side reports where its target lies so the owner can be placed relative to it.
 * Positions come from the target's current coordinates, so a sibling's sides reflect only where it
 * has been placed so far.
 */
package app.layout;

/**
 * One side of a widget, optionally connected with a margin to a side of its parent or a sibling.
 */
public class Constraints {
    public enum Side {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM
    }

    final ConstraintWidget owner;
    final Side side;
    /**
     * Null while unconnected; connect replaces any earlier target and margin.
     */
    Constraints target;
    int margin;

    Constraints(ConstraintWidget owner, Side side) {
        this.owner = owner;
        this.side = side;
    }

    public void connect(Constraints target, int margin) {
        this.target = target;
        this.margin = margin;
    }

    public int getMargin() {
        return margin;
    }

    boolean isConnected() {
        return target != null;
    }

    boolean targetsParent() {
        // Compares by identity with the owner's parent, so it is false while the owner has no
        // parent.
        return target != null && target.owner == owner.parent;
    }

    /**
     * Where the target side lies in the parent's coordinates: the parent's own sides are at 0 and
     * at its size, a sibling's at its current position.
     */
    int targetPosition() {
        // Must only be called when connected: with a null target this line throws
        // NullPointerException.
        ConstraintWidget widget = target.owner;
        boolean parent = widget == owner.parent;
        switch (target.side) {
            case LEFT:
                return parent ? 0 : widget.x;
            case TOP:
                return parent ? 0 : widget.y;
            case RIGHT:
                // Example: a parent 400 wide gives 400 for its RIGHT side, while a sibling's RIGHT
                // comes from its getRight.
                return parent ? widget.width : widget.getRight();
            default:
                return parent ? widget.height : widget.getBottom();
        }
    }
}
