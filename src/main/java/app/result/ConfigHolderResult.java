package app.result;

import app.config.PlayerConfig;

import player.state.ControllerHost;

/**
 * Holds no state beyond the host held by BaseResult.
 */
public class ConfigHolderResult extends BaseResult {

    public ConfigHolderResult(ControllerHost host, PlayerConfig config) {
        super(host);
    }
}
