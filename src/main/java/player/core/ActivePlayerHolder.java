/*
 * A mutable holder through which several providers read and replace one shared active player.
 */
package player.core;

import app.api.ActivePlayer;

/**
 * The native provider that plays now, shared by all providers of one player view.
 */
public class ActivePlayerHolder {
    public ActivePlayer activePlayer;
}
