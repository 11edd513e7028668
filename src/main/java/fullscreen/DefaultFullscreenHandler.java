/*
 * Keeps its own fullscreen flag. On each change it calls the strategy's enter or exit, then passes
 * the new state to the orientation and system UI delegates. A request for the state it is already
 * in does nothing, so repeated requests never enter or exit twice.
 */
package fullscreen;

import com.jwplayer.pub.api.fullscreen.delegates.DeviceOrientationDelegate;
import com.jwplayer.pub.api.fullscreen.delegates.SystemUiDelegate;

import fullscreenmode.FullscreenStrategy;

/**
 * Moves the player view with its strategy, turns the device to landscape and hides the system
 * bars on entry, and undoes all three on exit.
 */
public final class DefaultFullscreenHandler implements FullscreenHandler {
    private final FullscreenStrategy strategy;
    private final DeviceOrientationDelegate orientationDelegate;
    private final SystemUiDelegate systemUiDelegate;
    /**
     * Starts false, so a first request for false is ignored.
     */
    private boolean fullscreen;

    public DefaultFullscreenHandler(FullscreenStrategy strategy, DeviceOrientationDelegate orientationDelegate,
                                    SystemUiDelegate systemUiDelegate) {
        this.strategy = strategy;
        this.orientationDelegate = orientationDelegate;
        this.systemUiDelegate = systemUiDelegate;
    }

    @Override
    public final void onFullscreenRequested(boolean fullscreen) {
        if (fullscreen == this.fullscreen) {
            return;
        }
        // The flag is set before the strategy runs, so a same-valued request made during enter or
        // exit is treated as a repeat.
        this.fullscreen = fullscreen;
        if (fullscreen) {
            strategy.enter();
        } else {
            strategy.exit();
        }
        orientationDelegate.setFullscreen(fullscreen);
        systemUiDelegate.setFullscreen(fullscreen);
    }

    public final boolean isFullscreen() {
        return fullscreen;
    }
}
