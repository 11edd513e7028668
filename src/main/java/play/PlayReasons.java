/*
 * Parses a play reason name to its code, the name's index in NAMES plus one; "AUTOSTART" gives 3.
 */
package play;

import java.util.Arrays;

/**
 * Why playback started, as codes: 1 INTERACTION, 2 EXTERNAL, 3 AUTOSTART, 4 OTHER.
 */
public final class PlayReasons {
    private static final String[] NAMES = {"INTERACTION", "EXTERNAL", "AUTOSTART", "OTHER"};

    /**
     * Throws IllegalArgumentException for a name that is not a reason.
     */
    public static int parse(String name) {
        // Exact, case-sensitive match; a null name also finds no index and throws.
        int index = Arrays.asList(NAMES).indexOf(name);
        if (index < 0) {
            throw new IllegalArgumentException("No such play reason: " + name);
        }
        return index + 1;
    }
}
