package solver;

/**
 * Helpers for enumerations stored as ints numbered from 1.
 */
public final class IntUtils {
    private IntUtils() {
    }

    /**
     * All values of an enumeration of the given size: 1..count.
     */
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
        return value;
    }
}
