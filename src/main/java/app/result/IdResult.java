/*
 * A result holding the host and an int id; getId returns the int given at construction.
 */
package app.result;

import player.state.ControllerHost;

public class IdResult extends BaseResult {
    private final int id;

    public IdResult(ControllerHost host, int id, String first, String second) {
        super(host);
        this.id = id;
    }

    public int getId() {
        return this.id;
    }
}
