/*
 * A result whose readable content is the ControllerHost alone, through getSource from BaseResult.
 */
package app.result;

import player.state.ControllerHost;

public class RangeTextResult extends BaseResult {

    public RangeTextResult(ControllerHost host, int start, int end, String first, String second) {
        super(host);
    }
}
