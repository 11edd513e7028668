/*
 * Declares pause, resume, stop, destroy, dismiss and error-code callbacks with no default bodies.
 */
package overlay;

public interface OverlayCallbacks {
    void onPause();
    void onResume();
    void onDestroy();
    void onErrorCode(int errorCode);
    void onDismiss();
    void onStop();
}
