/*
 * matches is plain int equality: matches(3, 3) is true and matches(3, 4) is false.
 */
package enums;

/**
 * Compares the numeric kinds the page reports (caption track kinds and the like).
 */
public final class Ordinals {
    private Ordinals() {
    }

    public static boolean matches(int kind, int expected) {
        return kind == expected;
    }
}
