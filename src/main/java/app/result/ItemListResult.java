/*
 * A result wrapping a List of items; getItems returns the same List reference that was passed in.
 */
package app.result;

import java.util.List;

import player.state.ControllerHost;

public class ItemListResult extends BaseResult {
    private final List items;

    public ItemListResult(ControllerHost host, List items) {
        super(host);
        this.items = items;
    }

    public List getItems() {
        return this.items;
    }
}
