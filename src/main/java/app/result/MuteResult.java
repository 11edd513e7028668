/*
 * Carries a mute flag fixed at construction, alongside the host held by BaseResult, with no
 * setter.
 */
package app.result;

import player.state.ControllerHost;

/**
 * Immutable holder of a single boolean, read through getFlag().
 */
public class MuteResult extends BaseResult {
    private final boolean flag;

    public MuteResult(ControllerHost host, boolean flag) {
        super(host);
        this.flag = flag;
    }

    public boolean getFlag() {
        return this.flag;
    }
}
