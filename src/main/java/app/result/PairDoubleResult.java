/*
 * A result that pairs two doubles, low and high. They are stored in the given order, with no check
 * that low is not greater than high.
 */
package app.result;

import player.state.ControllerHost;

public class PairDoubleResult extends BaseResult {
    private final double low;
    private final double high;

    public PairDoubleResult(ControllerHost host, double low, double high) {
        super(host);
        this.low = low;
        this.high = high;
    }

    public double getHigh() {
        return this.high;
    }

    public double getLow() {
        return this.low;
    }
}
