/*
 * execute just calls run on the given action, on the calling thread; a null action throws a
 * NullPointerException.
 */
package deferred;

/**
 * An action a WebView task runs in place of its own step when it is built with another kind.
 */
public abstract class DeferredAction implements Runnable {

    public static void execute(DeferredAction action) {
        action.run();
    }
}
