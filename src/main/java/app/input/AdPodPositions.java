/*
 * Converts pod time offsets into pod codes, and pod codes into names. Both methods share the codes
 * 1 to 3.
 */
package app.input;

/**
 * Ad pod positions as codes (1 pre-roll, 2 mid-roll, 3 post-roll) and their names.
 */
public final class AdPodPositions {

    /**
     * An IMA pod time offset in seconds: 0 is a pre-roll, a negative offset a post-roll, anything
     * else a mid-roll.
     */
    public static int parseOffset(String offset) {
        // Double.parseDouble throws NumberFormatException for non-numeric text and
        // NullPointerException for null. For example, "-1" gives 3, "0.0" or "-0" gives 1, and
        // "30" gives 2. "NaN" fails both comparisons and is therefore a mid-roll.
        double seconds = Double.parseDouble(offset);
        if (seconds == 0) {
            return 1;
        }
        return seconds < 0 ? 3 : 2;
    }

    /** "pre", "mid" or "post" for codes 1 to 3; any other code is "unknown". */
    public static String formatPodType(int podType) {
        switch (podType) {
            case 1:
                return "pre";
            case 2:
                return "mid";
            case 3:
                return "post";
            default:
                return "unknown";
        }
    }
}
