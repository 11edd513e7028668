package app.result;

import player.state.ControllerHost;

/**
 * Carries no data of its own, only the host held by BaseResult.
 */
public class EmptyResultE extends BaseResult {

    public EmptyResultE(ControllerHost host) {
        super(host);
    }
}
