/*
 * A result that keeps the host and a List of entries, held by reference from construction.
 */
package app.result;

import java.util.List;

import player.state.ControllerHost;

public class NamedEntriesResult extends BaseResult {
    private final List entries;

    public NamedEntriesResult(ControllerHost host, int index, List entries, String name) {
        super(host);
        this.entries = entries;
    }
}
