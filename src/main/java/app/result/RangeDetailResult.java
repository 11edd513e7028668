/*
 * A result that keeps a low and a high double from its longer argument list. getLow and getHigh
 * return the parameters named low and high.
 */
package app.result;

import player.state.ControllerHost;

public class RangeDetailResult extends BaseResult {
    private final double low;
    private final double high;

    public RangeDetailResult(ControllerHost host, int index, String name, double low, double high, int startPos, String endPos) {
        super(host);
        this.low = low;
        this.high = high;
    }

    public double getLow() {
        return this.low;
    }

    public double getHigh() {
        return this.high;
    }
}
