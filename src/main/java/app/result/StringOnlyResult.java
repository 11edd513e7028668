/*
 * A result that exposes only its ControllerHost, through the inherited getSource.
 */
package app.result;

import player.state.ControllerHost;

public class StringOnlyResult extends BaseResult {

    public StringOnlyResult(ControllerHost host, String name) {
        super(host);
    }
}
