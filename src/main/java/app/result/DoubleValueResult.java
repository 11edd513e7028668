/*
 * A result holding the host and one double value, set once in the constructor and returned by
 * getValue.
 */
package app.result;

import player.state.ControllerHost;

public class DoubleValueResult extends BaseResult {
    private final double value;

    public DoubleValueResult(ControllerHost host, double value) {
        super(host);
        this.value = value;
    }

    public double getValue() {
        return this.value;
    }
}
