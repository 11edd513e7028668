package app.layout;

/**
 * A line placed at the far side of the widgets it references.
 */
public class Barrier extends ConstraintWidget implements Helper {
}
