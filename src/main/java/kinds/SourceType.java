/*
 * The constants run from 1 to 7 in the same order as NAMES, so nameOf(3) reads NAMES[2] and gives
 * "MP4".
 */
package kinds;

/**
 * Media types of a playlist item's sources, 1..n (0 is unset).
 */
public final class SourceType {

    public static final int HLS = 1;
    public static final int DASH = 2;
    public static final int MP4 = 3;
    public static final int WEBM = 4;
    public static final int AAC = 5;
    public static final int MP3 = 6;
    public static final int OGG = 7;

    static final String[] NAMES = {"HLS", "DASH", "MP4", "WEBM", "AAC", "MP3", "OGG"};

    private SourceType() {
    }

    public static String nameOf(int type) {
        // Values outside 1..7, including 0, fall outside the array and throw.
        return NAMES[type - 1];
    }
}
