package enums;

/**
 * The host lifecycle's events, in order; LifecycleEventDispatcher numbers them from 1 (6 is ON_DESTROY).
 */
public enum LifecycleEventTypes {
    ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY
}
