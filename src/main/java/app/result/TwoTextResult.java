/*
 * A result carrying the ControllerHost alone, readable through getSource.
 */
package app.result;

import player.state.ControllerHost;

public class TwoTextResult extends BaseResult {

    public TwoTextResult(ControllerHost host, String first, String second) {
        super(host);
    }
}
