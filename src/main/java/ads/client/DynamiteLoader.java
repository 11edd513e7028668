/*
 * Template for a three-step fallback chain: subclasses supply each step, and load runs them in a
 * fixed order and stops at the first non-null result.
 */
package ads.client;

/**
 * Loads one client object: from the ads module in Google Play services (loadDynamite), else from
 * the in-process creator when there is one, else the loader's own fallback.
 */
abstract class DynamiteLoader {
    protected abstract Object loadFallback();

    public abstract Object loadFromCreator(DynamiteCreator dynamiteCreator);

    /** Null when the ads module cannot be loaded or fails. */
    public abstract Object loadDynamite();

    public final Object load(DynamiteCreator dynamiteCreator) {
        Object result = loadDynamite();
        // The creator step is skipped when no creator was given, so a null creator is allowed.
        if (result == null && dynamiteCreator != null) {
            result = loadFromCreator(dynamiteCreator);
        }
        // loadFallback runs only when both earlier steps gave null, and its result, even null, is
        // final.
        return result != null ? result : loadFallback();
    }
}
