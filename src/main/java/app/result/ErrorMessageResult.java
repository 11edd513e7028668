/*
 * An ErrorResult built from a message alone, always with a null Exception. The one-message
 * constructor sets the code to -1.
 */
package app.result;

import player.state.ControllerHost;

public class ErrorMessageResult extends ErrorResult {
    public ErrorMessageResult(ControllerHost host, String message) {
        super(host, message, null, -1);
    }

    public ErrorMessageResult(ControllerHost host, String message, int code) {
        super(host, message, null, code);
    }
}
