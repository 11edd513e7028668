/*
 * Tests bits of an optimisation level; isEnabled needs every bit of flag set.
 */
package app.layout;

/**
 * Bits of a container's optimisation level.
 */
public final class MeasureFlags {
    private MeasureFlags() {
    }

    public static boolean isEnabled(int level, int flag) {
        return (level & flag) == flag;
    }
}
