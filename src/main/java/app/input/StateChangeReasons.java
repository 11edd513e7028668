/*
 * fromName maps a reason name back to its code.
 */
package app.input;

import java.util.Arrays;

/**
 * Why the player started buffering, as codes: 1 LOADING, 2 STALLED, 3 SEEKED.
 */
public final class StateChangeReasons {
    private static final String[] NAMES = {"LOADING", "STALLED", "SEEKED"};

    /**
     * Throws IllegalArgumentException for a name that is not a reason.
     */
    public static int fromName(String name) {
        // Matching is exact and case-sensitive. For example, "STALLED" sits at index 1 and returns
        // 2, while "stalled" or null gives -1 and throws.
        int index = Arrays.asList(NAMES).indexOf(name);
        if (index < 0) {
            throw new IllegalArgumentException("No such state change reason: " + name);
        }
        return index + 1;
    }
}
