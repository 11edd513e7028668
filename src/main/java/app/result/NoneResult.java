/*
 * A result with nothing beyond the ControllerHost, available through getSource.
 */
package app.result;

import player.state.ControllerHost;

public class NoneResult extends BaseResult {

    public NoneResult(ControllerHost host) {
        super(host);
    }
}
