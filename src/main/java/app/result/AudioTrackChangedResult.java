/*
 * Pairs the host held by BaseResult with the new audio track index, which getIndex returns exactly
 * as passed in.
 */
package app.result;

import player.state.ControllerHost;

/**
 * The index is stored without a bounds check against any list.
 */
public class AudioTrackChangedResult extends BaseResult {
    private final int index;

    public AudioTrackChangedResult(ControllerHost host, int index) {
        super(host);
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }
}
