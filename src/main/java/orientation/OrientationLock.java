/*
 * A single boolean flag that starts false; lock and unlock overwrite it, so repeated calls are
 * harmless, and nothing synchronizes it.
 */
package orientation;

/**
 * Set while the player is held in fullscreen, so the orientation change it causes is not taken
 * for a request to leave fullscreen.
 */
public final class OrientationLock {
    private boolean locked;

    public final void lock() {
        locked = true;
    }

    public final void unlock() {
        locked = false;
    }

    public final boolean isLocked() {
        return locked;
    }
}
