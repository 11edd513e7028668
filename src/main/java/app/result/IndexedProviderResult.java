/*
 * A result that pairs an int index with a PlaylistItem. getCurrentItem returns the very object
 * passed as source, with no copy and no null check, so a null source yields null.
 */
package app.result;

import app.playlist.PlaylistItem;

import player.state.ControllerHost;

public class IndexedProviderResult extends BaseResult {
    private final int index;
    private final PlaylistItem currentItem;

    public IndexedProviderResult(ControllerHost host, int index, PlaylistItem source) {
        super(host);
        this.index = index;
        this.currentItem = source;
    }

    public int getIndex() {
        return this.index;
    }

    public PlaylistItem getCurrentItem() {
        return this.currentItem;
    }
}
