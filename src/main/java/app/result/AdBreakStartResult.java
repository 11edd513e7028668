/*
 * Pairs the host held by BaseResult with an ad break index, which getIndex returns exactly as
 * passed in, negative values included.
 */
package app.result;

import player.state.ControllerHost;

/**
 * The index is stored without a bounds check against any list.
 */
public class AdBreakStartResult extends BaseResult {
    private final int index;

    public AdBreakStartResult(ControllerHost host, int client, int index) {
        super(host);
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }
}
