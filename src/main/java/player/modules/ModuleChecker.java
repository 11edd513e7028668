/*
 * Probes the class path with Class.forName. A successful lookup also initializes the class and
 * runs its static initializers; any error other than ClassNotFoundException propagates.
 */
package player.modules;

/**
 * Tells whether an optional module is on the class path by looking up its indicator class.
 */
public final class ModuleChecker {

    public static boolean isPresent(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
