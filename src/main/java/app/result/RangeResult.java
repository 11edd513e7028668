/*
 * A result with only the ControllerHost readable, via the inherited getSource.
 */
package app.result;

import player.state.ControllerHost;

public class RangeResult extends BaseResult {

    public RangeResult(ControllerHost host, int start, int end) {
        super(host);
    }
}
