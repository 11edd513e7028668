package parser;

import java.util.Arrays;

/**
 * Companion resource types as the page names them (upper-cased), as codes: 1 STATIC, 2 IFRAME,
 * 3 HTML.
 */
public final class AdTypeParser {
    private static final String[] NAMES = {"STATIC", "IFRAME", "HTML"};

    /**
     * Throws IllegalArgumentException for a name that is not a type.
     */
    public static int parse(String name) {
        int index = Arrays.asList(NAMES).indexOf(name);
        if (index < 0) {
            throw new IllegalArgumentException("No such creative type: " + name);
        }
        return index + 1;
    }
}
