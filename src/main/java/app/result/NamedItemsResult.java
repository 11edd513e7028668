/*
 * A result that keeps the host and a List of items, stored by reference in the constructor.
 */
package app.result;

import java.util.List;

import player.state.ControllerHost;

public class NamedItemsResult extends BaseResult {
    private final List items;

    public NamedItemsResult(ControllerHost host, String name, String type, List items) {
        super(host);
        this.items = items;
    }
}
