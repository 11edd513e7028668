/*
 * Declares callbacks for orientation changes, given as an int, and for fullscreen toggles.
 */
package overlay;

public interface OverlayStateListener {
    void onOrientationChanged(int orientation);
    void onFullscreenChanged(boolean fullscreen);
}
