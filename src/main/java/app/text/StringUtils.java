/*
 * Plain concatenation; a null argument appears as "null" in the result.
 */
package app.text;

public final class StringUtils {

    public static String concat(String first, String second) {
        return first + second;
    }
}
