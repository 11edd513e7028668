/*
 * A result holding the given ControllerHost, readable through getSource.
 */
package app.result;

import player.state.ControllerHost;

public class StringPairResult extends BaseResult {

    public StringPairResult(ControllerHost host, int index, String first, String second) {
        super(host);
    }
}
