package app.input;

/**
 * Why the player started buffering, as codes: 1 LOADING, 2 STALLED, 3 SEEKED.
 */
public final class StateChangeReasons {
    private static final String[] NAMES = {"LOADING", "STALLED", "SEEKED"};

    /**
     * Throws IllegalArgumentException for a name that is not a reason.
     */
    public static int fromName(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return i + 1;
            }
        }
        throw new IllegalArgumentException("No such state change reason: " + name);
    }
}
