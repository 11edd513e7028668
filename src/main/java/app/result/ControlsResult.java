/*
 * Reports a controls setting as one boolean fixed at construction, alongside the host held by
 * BaseResult.
 */
package app.result;

import player.state.ControllerHost;

/**
 * Immutable holder of a single boolean, read back through getValue().
 */
public class ControlsResult extends BaseResult {
    private final boolean value;

    public ControlsResult(ControllerHost host, boolean b) {
        super(host);
        this.value = b;
    }

    public boolean getValue() {
        return value;
    }
}
