/*
 * This is what ContentProgressSource listeners receive: the active provider's session and a way to
 * pause it.
 */
package player.core;

import app.player3.PlayerSession;

/**
 * The native provider that became the active one, as its listeners see it: its media
 * controller, and pause.
 */
public interface SessionEvent {
    PlayerSession getPlayerSession();

    void pause();
}
