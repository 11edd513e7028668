/*
 * A plain holder with public mutable fields and no methods: the id starts at 0 and the map empty.
 */
package app.player.bridge;

import java.util.HashMap;

/**
 * Exceptions of the native player kept by error id until the page reports the error back:
 * nextErrorId is the next id, exceptionsById maps each id to its exception.
 */
public final class ErrorRegistry {
    public int nextErrorId;
    public Object exceptionsById = new HashMap();
}
