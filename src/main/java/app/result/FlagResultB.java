package app.result;

import player.state.ControllerHost;

/**
 * Immutable holder of a single boolean, read through getFlag().
 */
public class FlagResultB extends BaseResult {
    private final boolean flag;

    public FlagResultB(ControllerHost host, boolean flag) {
        super(host);
        this.flag = flag;
    }

    public boolean getFlag() {
        return this.flag;
    }
}
