/*
 * Holds one axis size with a resolved flag; resolve sets both, while writing the public fields
 * directly sets them separately.
 */
package app.layout.measure;

/**
 * One value of a widget's axis (its size) that the layout graph may resolve without measuring.
 */
public class LayoutNode {
    final ConstraintAnchor run;
    public boolean resolved;
    public int value;

    public LayoutNode(ConstraintAnchor run) {
        this.run = run;
    }

    public void resolve(int value) {
        this.value = value;
        this.resolved = true;
    }
}
