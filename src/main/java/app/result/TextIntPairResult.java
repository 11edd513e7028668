/*
 * A result carrying just the ControllerHost, available from getSource.
 */
package app.result;

import player.state.ControllerHost;

public class TextIntPairResult extends BaseResult {

    public TextIntPairResult(ControllerHost host, int first, int second) {
        super(host);
    }
}
