package app.result;

import player.state.ControllerHost;

/**
 * Carries no data of its own, only the host held by BaseResult.
 */
public class EmptyResultF extends BaseResult {

    public EmptyResultF(ControllerHost host) {
        super(host);
    }
}
