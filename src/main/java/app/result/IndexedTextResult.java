/*
 * A result whose getIndex returns the value passed as length, not the one passed as position.
 */
package app.result;

import app.serialization.AdScheduleInfo;

import player.state.ControllerHost;

public class IndexedTextResult extends BaseResult {
    private final int index;

    public IndexedTextResult(ControllerHost host, String text, int position, int length, String id, AdScheduleInfo utils, int priority) {
        super(host);
        this.index = length;
    }

    public int getIndex() {
        return this.index;
    }
}
