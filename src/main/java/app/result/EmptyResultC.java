package app.result;

import player.state.ControllerHost;

/**
 * Carries no data of its own, only the host held by BaseResult.
 */
public class EmptyResultC extends BaseResult {

    public EmptyResultC(ControllerHost host) {
        super(host);
    }
}
