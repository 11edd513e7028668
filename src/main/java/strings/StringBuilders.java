/*
 * Builds a StringBuilder from two strings in one call.
 */
package strings;

public final class StringBuilders {

    private StringBuilders() {
    }

    /** A builder holding first followed by second. */
    public static StringBuilder of(String first, String second) {
        // A null first string throws NullPointerException in the constructor; a null second
        // appends "null".
        return new StringBuilder(first).append(second);
    }
}
