/*
 * Both callbacks are abstract, so every implementer must handle the host pause and visibility
 * steps.
 */
package app.lifecycle;

/**
 * Host steps beyond the activity lifecycle: the host view pausing the player, and the host view
 * going away (onVisible, after which the page's WebView is destroyed).
 */
public interface HostLifecycleListener {

    void onHostPause();

    void onVisible();
}
