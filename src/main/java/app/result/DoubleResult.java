/*
 * A result exposing just the ControllerHost passed to it, via getSource.
 */
package app.result;

import player.state.ControllerHost;

public class DoubleResult extends BaseResult {

    public DoubleResult(ControllerHost host, double value) {
        super(host);
    }
}
