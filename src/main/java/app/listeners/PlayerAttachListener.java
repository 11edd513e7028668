/*
 * Called with every newly built player, so an implementer may be attached more than once.
 */
package app.listeners;

import app.player3.PlayerControl;

/**
 * Told each time the media controller has built a new player, so it can attach to it.
 */
public interface PlayerAttachListener {
    void attachPlayer(PlayerControl player);
}
