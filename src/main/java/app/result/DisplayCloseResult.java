/*
 * Signals by its type alone; the constructor simply hands the host to BaseResult.
 */
package app.result;

import player.state.ControllerHost;

/**
 * Carries no data of its own, only the host held by BaseResult.
 */
public class DisplayCloseResult extends BaseResult {

    public DisplayCloseResult(ControllerHost host) {
        super(host);
    }
}
