/*
 * A result that pairs a String name with an int count, both stored as given and each returned by
 * its own getter.
 */
package app.result;

import player.state.ControllerHost;

public class NamedCountResult extends BaseResult {
    private final String name;
    private final int count;

    public NamedCountResult(ControllerHost host, String name, int count) {
        super(host);
        this.name = name;
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }

    public String getName() {
        return this.name;
    }
}
