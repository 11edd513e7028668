/*
 * Carries the host, passed to BaseResult, together with the final PlayerConfig, so listeners read
 * both from one object.
 */
package app.media;

import app.result.BaseResult;
import player.config.PlayerConfig;
import player.state.ControllerHost;

/**
 * Payload of SetupEvent.SETUP: the configuration the player was set up with.
 */
public class MediaEvent extends BaseResult {
    public final PlayerConfig config;

    public MediaEvent(ControllerHost host, PlayerConfig config) {
        super(host);
        this.config = config;
    }
}
