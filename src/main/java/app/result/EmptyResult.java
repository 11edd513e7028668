/*
 * A result with no payload beyond the ControllerHost, read through getSource.
 */
package app.result;

import player.state.ControllerHost;

public class EmptyResult extends BaseResult {

    public EmptyResult(ControllerHost host) {
        super(host);
    }
}
