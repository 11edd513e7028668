/*
 * Turns a side seek call into a 15-second rewind or fast-forward on the player and restarts the
 * controls' hide timer after each jump. The plugin enables itself whenever a config is activated.
 */
package app.playback;

import app.dispatch.ControlsEventDispatcher;
import player.bridge.PlayerController;
import player.bridge.PlayerEventListener;
import player.config.PlayerConfig;
import player.controls.AutoHideController;

/**
 * Double taps on either side of the player seek 15 s back or forward.
 */
public final class SideSeekViewModel extends BaseMenuPlugin {
    private final PlayerEventListener player;
    private final AutoHideController autoHide;

    /**
     * player must be a PlayerController at runtime, since both seek methods cast it.
     */
    public SideSeekViewModel(PlayerEventListener player, AutoHideController autoHide, ControlsEventDispatcher eventBus) {
        super(eventBus);
        this.player = player;
        this.autoHide = autoHide;
    }

    /** Side seek is offered whenever a config is active. */
    @Override
    public final void activate(PlayerConfig config) {
        super.activate(config);
        setEnabled(true);
    }

    public final void seekBackward() {
        ((PlayerController) player).rewind15();
        autoHide.restartHideTimer();
    }

    public final void seekForward() {
        ((PlayerController) player).fastForward15();
        autoHide.restartHideTimer();
    }
}
