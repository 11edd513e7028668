/*
 * Static helper that gives every dependent control the opposite of the overlay's shown state.
 */
package app.ui;

import java.util.List;

import app.playback.BaseMenuPlugin;

/**
 * While an overlay (settings, casting menu, playlist) is shown, the controls that depend on it
 * step back; they come back when it closes.
 */
public final class PlaylistVisibility {
    private PlaylistVisibility() {
    }

    public static void update(List dependents, boolean overlayShown) {
        // Every element must be a BaseMenuPlugin, or the cast throws partway through the loop. An
        // empty list changes nothing.
        for (Object dependent : dependents) {
            ((BaseMenuPlugin) dependent).setVisible(!overlayShown);
        }
    }
}
