/*
 * Signals an open by its type alone, passing the host to BaseResult.
 */
package app.result;

import player.state.ControllerHost;

/**
 * Carries no data of its own, only the host held by BaseResult.
 */
public class OpenResult extends BaseResult {

    public OpenResult(ControllerHost host) {
        super(host);
    }
}
