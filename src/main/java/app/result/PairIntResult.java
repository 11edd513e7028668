/*
 * A result carrying only the given ControllerHost, read through getSource.
 */
package app.result;

import player.state.ControllerHost;

public class PairIntResult extends BaseResult {

    public PairIntResult(ControllerHost host, int first, int second) {
        super(host);
    }
}
