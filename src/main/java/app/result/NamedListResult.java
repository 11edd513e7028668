/*
 * A result that keeps the host and a List of entries, held as the same reference passed in.
 */
package app.result;

import java.util.List;

import player.state.ControllerHost;

public class NamedListResult extends BaseResult {
    private final List entries;

    public NamedListResult(ControllerHost host, String name, List entries) {
        super(host);
        this.entries = entries;
    }
}
