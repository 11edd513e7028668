package app.result;

import player.state.ControllerHost;

/**
 * Carries no data of its own, only the host held by BaseResult.
 */
public class EmptyResultB extends BaseResult {

    public EmptyResultB(ControllerHost host) {
        super(host);
    }
}
