package app.result;

import player.state.ControllerHost;

/**
 * Carries no data of its own, only the host held by BaseResult.
 */
public class SimpleResultX extends BaseResult {

    public SimpleResultX(ControllerHost host) {
        super(host);
    }
}
