package app.result;

import player.state.ControllerHost;

/**
 * Carries no data of its own, only the host held by BaseResult.
 */
public class SimpleResultY extends BaseResult {

    public SimpleResultY(ControllerHost host) {
        super(host);
    }
}
