/*
 * Extends SessionEvent with two more calls that every active provider must implement.
 */
package app.api;

import player.core.SessionEvent;

/**
 * A native provider that can be the active one; the previous one is told to step aside.
 */
public interface ActivePlayer extends SessionEvent {
    void resumeDecoder();

    void noop();
}
