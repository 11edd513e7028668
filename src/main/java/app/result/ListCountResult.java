/*
 * A result that pairs a List of entries with an int count. The count is taken as given and is
 * neither derived from nor checked against entries.size().
 */
package app.result;

import java.util.List;

import player.state.ControllerHost;

public class ListCountResult extends BaseResult {
    private final List entries;
    private final int count;

    public ListCountResult(ControllerHost host, List entries, int count) {
        super(host);
        this.entries = entries;
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }

    public List getEntries() {
        return this.entries;
    }
}
