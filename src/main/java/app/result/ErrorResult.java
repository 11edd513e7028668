/*
 * A result describing a failure with a message, an Exception and an int code, each stored as
 * passed and exposed through its own getter. The constructor takes message, exception, then code.
 * getException returns null for every ErrorMessageResult.
 */
package app.result;

import player.state.ControllerHost;

public class ErrorResult extends BaseResult {
    private final String message;
    private final int code;
    private final Exception exception;

    public ErrorResult(ControllerHost host, String message, Exception error, int code) {
        super(host);
        this.message = message;
        this.code = code;
        this.exception = error;
    }

    public int getCode() {
        return this.code;
    }

    public Exception getException() {
        return this.exception;
    }

    public String getMessage() {
        return this.message;
    }
}
