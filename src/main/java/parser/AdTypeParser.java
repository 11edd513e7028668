/*
 * Maps a resource type name to a 1-based number taken from its position in NAMES.
 */
package parser;

/**
 * Companion resource type names (upper case) to their numbers: HTML 1, IFRAME 2, STATIC 3.
 */
public final class AdTypeParser {
    private static final String[] NAMES = {"HTML", "IFRAME", "STATIC"};

    private AdTypeParser() {
    }

    /** Throws IllegalArgumentException for any other name. */
    public static int parse(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            // Exact, case-sensitive match, so "html" or a null name ends in the exception.
            if (NAMES[i].equals(name)) {
                // Index plus one, so "IFRAME" at index 1 gives 2.
                return i + 1;
            }
        }
        throw new IllegalArgumentException("No companion resource type " + name);
    }
}
