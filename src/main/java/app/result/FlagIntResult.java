/*
 * A result whose readable content is only the ControllerHost, via getSource.
 */
package app.result;

import app.playlist.PlaylistItem;

import player.state.ControllerHost;

public class FlagIntResult extends BaseResult {

    public FlagIntResult(ControllerHost host, PlaylistItem source, boolean enabled, int seekValue) {
        super(host);
    }
}
