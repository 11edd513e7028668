/*
 * A result carrying only the ControllerHost it was given, via getSource.
 */
package app.result;

import player.state.ControllerHost;

public class SimpleIntResult extends BaseResult {

    public SimpleIntResult(ControllerHost host, int id) {
        super(host);
    }
}
