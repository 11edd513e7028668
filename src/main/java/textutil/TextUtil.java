/*
 * Concatenates a string with any value's text through Java's + operator, so a null argument
 * appears as "null".
 */
package textutil;

public final class TextUtil {

    private TextUtil() {
    }

    public static String concat(String first, Object second) {
        return first + second;
    }
}
