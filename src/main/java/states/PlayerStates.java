/*
 * Maps a state name to its code by its position in NAMES, so the order of the array fixes the
 * numbering.
 */
package states;

import java.util.Arrays;

/**
 * Player state names as the page sends them (upper-cased), as codes: 1 IDLE, 2 BUFFERING,
 * 3 PLAYING, 4 PAUSED, 5 COMPLETE, 6 ERROR, the numbering PlayerStateListener keeps.
 */
public final class PlayerStates {
    private static final String[] NAMES = {"IDLE", "BUFFERING", "PLAYING", "PAUSED", "COMPLETE", "ERROR"};

    /**
     * Throws IllegalArgumentException for a name that is not a state.
     */
    public static int fromName(String name) {
        int index = Arrays.asList(NAMES).indexOf(name);
        if (index < 0) {
            throw new IllegalArgumentException("No such player state: " + name);
        }
        // Example: "PLAYING" sits at index 2, giving 3. Matching is case-sensitive, so "playing"
        // throws, and null is not found and throws too.
        return index + 1;
    }
}
