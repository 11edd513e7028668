// Stands in for the OM SDK's player state (renamed, not served).
package ommedia;

/**
 * This stub lacks the SDK's MINIMIZED, COLLAPSED and EXPANDED states.
 */
public enum OmPlayerState {
    NORMAL("normal"), FULLSCREEN("fullscreen");

    private final String name;

    OmPlayerState(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
