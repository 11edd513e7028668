package app.layout;

/**
 * A guide line that other widgets may be constrained to.
 */
public class Guideline extends ConstraintWidget {
}
