package solver;

/**
 * Helpers for constants numbered 1..n that stand in for enum values (value = ordinal + 1).
 */
public final class IntUtils {

    /** The values 1..count in order. */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int toOrdinal(int value) {
        return value - 1;
    }

    public static boolean equal(int first, int second) {
        return first == second;
    }

    public static int hash(int value) {
        return toOrdinal(value);
    }
}
