/*
 * A result whose only readable value is the ControllerHost, exposed by getSource from BaseResult.
 */
package app.result;

import player.state.ControllerHost;

public class TextIntResult extends BaseResult {

    public TextIntResult(ControllerHost host, String first, int startPos, int endPos, String second, int offset) {
        super(host);
    }
}
