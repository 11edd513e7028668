package app.session;

/**
 * The player session's view state: whether it is shown fullscreen and whether it is active.
 */
public final class SessionHolder {
    public boolean fullscreen;
    public boolean active = true;

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
