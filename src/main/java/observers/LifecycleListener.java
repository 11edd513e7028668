/*
 * Single no-argument callback for host teardown; no other lifecycle stage arrives here.
 */
package observers;

/**
 * Told when the host is destroyed (LifecycleEventDispatcher.registerListener with the destroy flag).
 */
public interface LifecycleListener {

    void onDestroy();
}
