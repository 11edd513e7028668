/*
 * Wraps the map given at construction in a public final field, without copying it.
 */
package vmap;

import java.util.Map;

/**
 * The "vmap" object of an ad event, kept as its top-level values by key.
 */
public final class VmapData {
    public final Map values;

    public VmapData(Map values) {
        this.values = values;
    }
}
