/*
 * Static helper that finishes a toString by appending two strings to the caller's builder.
 */
package codec;

/**
 * String helpers for value types' toString.
 */
public final class StringConcat {
    private StringConcat() {
    }

    /** Appends value then suffix and returns the whole text. */
    public static String appendAll(StringBuilder builder, String value, String suffix) {
        // The builder itself is changed. For example, "Ad{id=" with "7" and "}" gives "Ad{id=7}",
        // and the builder keeps that text.
        return builder.append(value).append(suffix).toString();
    }
}
