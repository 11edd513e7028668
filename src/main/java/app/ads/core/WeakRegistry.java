/*
 * Holds one shared static WeakHashMap, created at class initialization, unsynchronized.
 */
package app.ads.core;

import java.util.WeakHashMap;

@Deprecated
public final class WeakRegistry {
    public static final WeakHashMap registry;

    static {
        registry = new WeakHashMap();
    }
}
