/*
 * A result exposing just the ControllerHost it was given, through getSource.
 */
package app.result;

import player.state.ControllerHost;

public class NameResult extends BaseResult {

    public NameResult(ControllerHost host, String first, String second, int index, int count) {
        super(host);
    }
}
