package app.result;

import player.state.ControllerHost;

/**
 * Carries no data of its own, only the host held by BaseResult.
 */
public class EmptyResultD extends BaseResult {

    public EmptyResultD(ControllerHost host) {
        super(host);
    }
}
