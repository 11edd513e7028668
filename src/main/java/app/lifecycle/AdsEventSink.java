/*
 * Declares lifecycle callbacks with empty defaults, so an implementer overrides only the steps it
 * needs and ignores the rest.
 */
package app.lifecycle;

/**
 * Receives the host's lifecycle steps (LifecycleWrapper.addListener registers one); each step is
 * optional for an implementer.
 */
public interface AdsEventSink {

    default void onStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }
}
