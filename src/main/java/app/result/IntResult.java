/*
 * A result carrying only the ControllerHost, readable through the inherited getSource.
 */
package app.result;

import player.state.ControllerHost;

public class IntResult extends BaseResult {

    public IntResult(ControllerHost host, int value) {
        super(host);
    }
}
