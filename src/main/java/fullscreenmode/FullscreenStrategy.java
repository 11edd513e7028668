/*
 * Two steps: enter takes the player view to fullscreen and exit brings it back.
 */
package fullscreenmode;

/**
 * How the player view leaves its place in the layout for fullscreen and comes back.
 */
public interface FullscreenStrategy {
    void enter();

    void exit();
}
