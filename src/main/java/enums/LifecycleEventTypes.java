/*
 * Declaration order matters because positions come from it: ON_CREATE is 0 and ON_DESTROY is 5.
 */
package enums;

/**
 * The host lifecycle steps in order; LifecycleEventDispatcher.registerListener takes a position plus one
 * (6 is ON_DESTROY).
 */
public enum LifecycleEventTypes {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY
}
