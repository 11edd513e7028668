/*
 * A result holding a List and an int count; getItems returns the same List reference that was
 * passed to the constructor.
 */
package app.result;

import java.util.List;

import player.state.ControllerHost;

public class ItemsOnlyResult extends BaseResult {
    private final List items;
    private final int count;

    public ItemsOnlyResult(ControllerHost host, List items, int count) {
        super(host);
        this.items = items;
        this.count = count;
    }

    public List getItems() {
        return this.items;
    }
}
