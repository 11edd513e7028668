package observers;

/**
 * Told when the host lifecycle is destroyed (LifecycleEventDispatcher, event 6).
 */
public interface LifecycleListener {
    void onDestroy();
}
