/*
 * Keeps every registered feature in one static list. register appends a batch and returns it
 * wrapped in an Entry, and all returns a read-only copy. Both are synchronized on the class, so
 * registrations and reads do not interleave.
 */
package features;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Registry of the features that ConfigUtils.isFeatureSupported can answer for.
 */
public final class Features {

    private static final List<Feature> FEATURES = new ArrayList<>();

    /** The handle of one registration. */
    public static final class Entry {
        public final List<Feature> features;

        Entry(List<Feature> features) {
            this.features = features;
        }
    }

    private Features() {
    }

    public static synchronized Entry register(Feature... features) {
        // Arrays.asList wraps the varargs array without copying it, and the Entry keeps that
        // fixed-size list.
        List<Feature> added = Arrays.asList(features);
        FEATURES.addAll(added);
        return new Entry(added);
    }

    public static synchronized Collection all() {
        // A snapshot: features registered later do not appear in a collection that was already
        // returned.
        return Collections.unmodifiableList(new ArrayList<>(FEATURES));
    }
}
