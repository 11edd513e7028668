/*
 * LayoutNode subclass built from a ConstraintAnchor; it adds nothing beyond calling the superclass
 * constructor.
 */
package app.layout.measure;

class MeasureState extends LayoutNode {
    public MeasureState(ConstraintAnchor constraintAnchor) {
        super(constraintAnchor);
    }
}
