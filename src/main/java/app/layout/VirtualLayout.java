/*
 * Marks added widgets as belonging to this layout without putting them in any child list.
 */
package app.layout;

/**
 * A helper that lays out the widgets added to it itself.
 */
public class VirtualLayout extends ConstraintWidget implements Helper {
    public void add(ConstraintWidget widget) {
        widget.virtualLayout = this;
    }
}
