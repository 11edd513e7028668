package app.result;

import app.playlist.PlaylistItem;

import player.state.ControllerHost;

/**
 * The PlaylistItem is kept by reference and may be null. The index is not checked against any
 * playlist.
 */
public class IndexedProviderResult extends BaseResult {
    private final int index;
    private final PlaylistItem source2;

    public IndexedProviderResult(ControllerHost host, int index, PlaylistItem source) {
        super(host);
        this.index = index;
        this.source2 = source;
    }

    public int getIndex() {
        return this.index;
    }

    public PlaylistItem getSource2() {
        return this.source2;
    }
}
