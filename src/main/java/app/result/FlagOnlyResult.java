/*
 * A result that pairs the ControllerHost with one boolean flag, fixed at construction and read
 * through isFlag.
 */
package app.result;

import player.state.ControllerHost;

public class FlagOnlyResult extends BaseResult {
    private final boolean flag;

    public FlagOnlyResult(ControllerHost host, boolean flag) {
        super(host);
        this.flag = flag;
    }

    public boolean isFlag() {
        return this.flag;
    }
}
