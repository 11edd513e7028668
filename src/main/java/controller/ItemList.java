/*
 * Holds a mutable list and returns that same list, so callers change it in place.
 */
package controller;

import java.util.ArrayList;
import java.util.List;

public final class ItemList {
    private List items = new ArrayList<>();

    public final List getItems() {
        return this.items;
    }
}
