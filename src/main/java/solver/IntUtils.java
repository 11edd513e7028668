/*
 * Static helpers that map int constants 1..n to 0-based positions.
 */
package solver;

/**
 * Helpers for int-valued enumerations whose constants run 1..n, with 0 meaning unset.
 */
public final class IntUtils {

    private IntUtils() {
    }

    /** Returns a new array of the constants 1..count. */
    public static int[] values(int count) {
        // Example: values(3) gives {1, 2, 3}. A count of 0 gives an empty array, and a negative
        // count throws NegativeArraySizeException.
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /** The 0-based position of a constant. */
    public static int toOrdinal(int value) {
        // toOrdinal(1) is 0, and the unset value 0 gives -1.
        return value - 1;
    }

    public static boolean equal(int first, int second) {
        return first == second;
    }

    public static int hash(int value) {
        // Constants 1..n hash to 0..n-1.
        return toOrdinal(value);
    }
}
