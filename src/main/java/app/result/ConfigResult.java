/*
 * A result carrying the given ControllerHost, exposed through getSource from BaseResult.
 */
package app.result;

import app.playlist.Segment;

import player.state.ControllerHost;

public class ConfigResult extends BaseResult {

    public ConfigResult(ControllerHost host, Segment config) {
        super(host);
    }
}
