/*
 * A result with a name and a low/high pair of doubles, and the base of DatedResult and
 * DetailedResult. Its getType returns 1, which those subclasses override with 3 and 2.
 */
package app.result;

import player.state.ControllerHost;

public class MeasuredResult extends BaseResult {
    private final String name;
    private final double low;
    private final double high;

    public MeasuredResult(ControllerHost host, String name, double low, double high) {
        super(host);
        this.name = name;
        this.low = low;
        this.high = high;
    }

    public double getHigh() {
        return this.high;
    }

    public int getType() {
        return 1;
    }

    public String getName() {
        return this.name;
    }

    public double getLow() {
        return this.low;
    }
}
