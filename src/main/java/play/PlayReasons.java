package play;

/**
 * Why playback started, as codes: 1 INTERACTION, 2 EXTERNAL, 3 AUTOSTART, 4 OTHER.
 */
public final class PlayReasons {
    private static final String[] NAMES = {"INTERACTION", "EXTERNAL", "AUTOSTART", "OTHER"};

    /**
     * Throws IllegalArgumentException for a name that is not a reason.
     */
    public static int parse(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return i + 1;
            }
        }
        throw new IllegalArgumentException("No such play reason: " + name);
    }
}
