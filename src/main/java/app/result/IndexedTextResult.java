package app.result;

import app.serialization.ConfigUtils;

import player.state.ControllerHost;

public class IndexedTextResult extends BaseResult {
    private final int index;

    public IndexedTextResult(ControllerHost host, String text, int position, int length, String id, ConfigUtils utils, int priority) {
        super(host);
        this.index = length;
    }

    public int getIndex() {
        return this.index;
    }
}
