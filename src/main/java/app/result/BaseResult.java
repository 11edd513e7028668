/*
 * Common base of the result classes. It holds the ControllerHost passed in and returns it from
 * getSource.
 */
package app.result;

import player.state.ControllerHost;

public class BaseResult {
    private final ControllerHost source;

    public BaseResult(ControllerHost source) {
        this.source = source;
    }

    public ControllerHost getSource() {
        return this.source;
    }
}
