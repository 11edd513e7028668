package app.player.bridge;

import java.util.HashMap;

/**
 * Exceptions of the native player kept by error id until the page reports the error back: b is
 * the next id, c maps each id to its exception.
 */
public final class ErrorRegistry {
    public int b;
    public Object c = new HashMap();
}
