package app.result;

import player.state.ControllerHost;

/**
 * Holds no state beyond the host held by BaseResult.
 */
public class StringOnlyResultB extends BaseResult {

    public StringOnlyResultB(ControllerHost host, String text) {
        super(host);
    }
}
