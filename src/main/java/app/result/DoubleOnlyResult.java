/*
 * A result whose only readable content is the ControllerHost, through the inherited getSource.
 */
package app.result;

import player.state.ControllerHost;

public class DoubleOnlyResult extends BaseResult {

    public DoubleOnlyResult(ControllerHost host, double value) {
        super(host);
    }
}
