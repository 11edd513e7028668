/*
 * Signals a close by its type alone, passing the host to BaseResult.
 */
package app.result;

import player.state.ControllerHost;

/**
 * Carries no data of its own, only the host held by BaseResult.
 */
public class CloseResult extends BaseResult {

    public CloseResult(ControllerHost host) {
        super(host);
    }
}
