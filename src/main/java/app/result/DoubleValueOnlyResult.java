/*
 * A result that pairs the ControllerHost with one double, fixed at construction and returned by
 * getValue.
 */
package app.result;

import player.state.ControllerHost;

public class DoubleValueOnlyResult extends BaseResult {
    private final double value;

    public DoubleValueOnlyResult(ControllerHost host, double value) {
        super(host);
        this.value = value;
    }

    public double getValue() {
        return this.value;
    }
}
