/*
 * A segment-message token that holds its reporter as a plain Object, so the receiver must cast it
 * before use.
 */
package reporting;

import app.player3.PlayerWrapper;

/**
 * The token of a segment message: carries the reporter the delivered segment goes to.
 */
public class Host implements PlayerWrapper.Token {
    public final Object reporter;

    public Host(Object reporter) {
        this.reporter = reporter;
    }
}
