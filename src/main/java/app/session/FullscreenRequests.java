/*
 * Records the latest fullscreen request and forwards it to the handler held in the shared
 * FullscreenState.
 */
package app.session;

import fullscreen.DefaultFullscreenHandler;
import fullscreen.FullscreenHandler;

import state.FullscreenState;

/**
 * The player session's fullscreen requests: the control bar (setActive), the ad overlay
 * (setFullscreen) and next-up (setActive(false)) ask for fullscreen here, and each request goes to
 * the fullscreen handler the player view built.
 */
public final class FullscreenRequests {
    /**
     * Set on every request, even while no handler exists, so it holds the last request whether or
     * not a handler received it.
     */
    public boolean fullscreen;
    /** Holds the player view's fullscreen handler once the view is laid out. */
    public final FullscreenState fullscreenState;

    public FullscreenRequests(FullscreenState fullscreenState) {
        this.fullscreenState = fullscreenState;
    }

    /**
     * controller.PlayerController.setFullscreen tells the handler before it records the request
     * here; a handler already in the requested state is not told again.
     */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        FullscreenHandler handler = this.fullscreenState.fullscreenHandler;
        // With no handler yet, only the field changes, and nothing here resends the request later.
        // The handler must be a DefaultFullscreenHandler, because its current state is read
        // through that cast.
        if (handler != null && ((DefaultFullscreenHandler) handler).isFullscreen() != fullscreen) {
            handler.onFullscreenRequested(fullscreen);
        }
    }

    /** The control bar's and next-up's name for the same request. */
    public void setActive(boolean active) {
        setFullscreen(active);
    }
}
