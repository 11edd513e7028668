/*
 * A result exposing only the ControllerHost passed in, through the inherited getSource.
 */
package app.result;

import player.state.ControllerHost;

public class TextPairResult extends BaseResult {

    public TextPairResult(ControllerHost host, String first, String second, int start, int end) {
        super(host);
    }
}
