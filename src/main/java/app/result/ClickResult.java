/*
 * Signals a click through its type; its only accessors are those inherited from BaseResult.
 */
package app.result;

import player.state.ControllerHost;

/**
 * Holds no state beyond the host held by BaseResult.
 */
public class ClickResult extends BaseResult {

    public ClickResult(ControllerHost host, String text) {
        super(host);
    }
}
