/*
 * A result that pairs the ControllerHost with one int count, set at construction and returned
 * unchanged by getCount.
 */
package app.result;

import player.state.ControllerHost;

public class CountResult extends BaseResult {
    private final int count;

    public CountResult(ControllerHost host, int count) {
        super(host);
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }
}
