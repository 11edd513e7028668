package deps;

/**
 * Marks OmAdTracker's injection; it carries nothing.
 */
public final class Dependency {
}
