/*
 * Converts between pause reason names and 1-based codes, each code being its name's index in NAMES
 * plus one.
 */
package pause;

import java.util.Arrays;

/**
 * Why playback paused, as codes: 1 INTERACTION, 2 EXTERNAL, 3 OTHER.
 */
public final class PauseReasons {
    private static final String[] NAMES = {"INTERACTION", "EXTERNAL", "OTHER"};

    public static int[] values() {
        // Always {1, 2, 3}, one code per name, in NAMES order.
        int[] codes = new int[NAMES.length];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }

    /**
     * Whether name (any case) is the name of the code.
     */
    public static boolean matches(int code, String name) {
        // code must be 1 to 3; 0 or 4 throws ArrayIndexOutOfBoundsException.
        return NAMES[code - 1].equalsIgnoreCase(name);
    }

    /**
     * Throws IllegalArgumentException for a name that is not a reason.
     */
    public static int parse(String name) {
        // Unlike matches, this lookup is case-sensitive, so "external" throws.
        int index = Arrays.asList(NAMES).indexOf(name);
        if (index < 0) {
            throw new IllegalArgumentException("No such pause reason: " + name);
        }
        return index + 1;
    }
}
