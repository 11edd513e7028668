/*
 * A plain mutable holder whose single public field is read and replaced directly.
 */
package state;

import fullscreen.FullscreenHandler;

/**
 * Holds the player's fullscreen handler, made once the player view is laid out.
 */
public final class FullscreenState {
    public FullscreenHandler fullscreenHandler;
}
