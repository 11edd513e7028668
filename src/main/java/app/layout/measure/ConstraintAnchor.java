/*
 * Holds one axis's solved start position and its size node for a widget.
 */
package app.layout.measure;

/**
 * The solved position and size of a widget on one axis, kept apart from the widget until they are
 * applied to it.
 */
public class ConstraintAnchor {
    public final LayoutNode dimension = new MeasureState(this);
    public int start;
}
