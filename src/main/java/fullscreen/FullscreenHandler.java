/*
 * One call: true enters fullscreen and false leaves it.
 */
package fullscreen;

/**
 * Takes the player in and out of fullscreen.
 */
public interface FullscreenHandler {
    void onFullscreenRequested(boolean fullscreen);
}
