/*
 * A result that pairs a List with an int count, both readable. The count is stored as given, so it
 * need not equal the List's size.
 */
package app.result;

import java.util.List;

import player.state.ControllerHost;

public class ItemsResult extends BaseResult {
    private final List items;
    private final int count;

    public ItemsResult(ControllerHost host, List items, int count) {
        super(host);
        this.items = items;
        this.count = count;
    }

    public List getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }
}
