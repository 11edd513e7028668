/*
 * A result carrying the ControllerHost passed in, readable through the inherited getSource.
 */
package app.result;

import mediainfo.MediaMetadata;

import player.state.ControllerHost;

public class ConfigHolderResult extends BaseResult {

    public ConfigHolderResult(ControllerHost host, MediaMetadata config) {
        super(host);
    }
}
