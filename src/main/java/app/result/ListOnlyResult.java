/*
 * A result that keeps the host and a List of entries, stored by reference at construction.
 */
package app.result;

import java.util.List;

import player.state.ControllerHost;

public class ListOnlyResult extends BaseResult {
    private List entries;

    public ListOnlyResult(ControllerHost host, List entries) {
        super(host);
        this.entries = entries;
    }
}
