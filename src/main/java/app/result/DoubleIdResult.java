/*
 * A result holding one double: getValue returns the parameter named value, not the one named id.
 */
package app.result;

import player.state.ControllerHost;

public class DoubleIdResult extends BaseResult {
    private final double value;

    public DoubleIdResult(ControllerHost host, double id, double value) {
        super(host);
        this.value = value;
    }

    public double getValue() {
        return this.value;
    }
}
