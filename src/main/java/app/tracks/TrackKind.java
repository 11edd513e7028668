/*
 * Int constants for track kinds, with an upper-case name for each kind. name and values map
 * through IntUtils, and valueOf searches values() for an exact name match.
 */
package app.tracks;

import solver.IntUtils;

/**
 * Kinds of side tracks of a playlist item: 1 captions, 2 chapters, 3 thumbnails (0 is unset).
 */
public final class TrackKind {

    public static final int CAPTIONS = 1;
    public static final int CHAPTERS = 2;
    public static final int THUMBNAILS = 3;

    private static final String[] NAMES = {"CAPTIONS", "CHAPTERS", "THUMBNAILS"};

    private TrackKind() {
    }

    public static int[] values() {
        return IntUtils.values(NAMES.length);
    }

    public static String name(int kind) {
        return NAMES[IntUtils.toOrdinal(kind)];
    }

    /** Returns 0 for a name that is no kind. */
    public static int valueOf(String name) {
        // The comparison is case-sensitive, so JsonEncoder upper-cases names first; a null name
        // matches nothing.
        for (int kind : values()) {
            if (name(kind).equals(name)) {
                return kind;
            }
        }
        return 0;
    }
}
