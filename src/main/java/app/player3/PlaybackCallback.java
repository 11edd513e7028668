package app.player3;

/**
 * The callback side of one player (PlayerEventDispatcher), reached through PlayerWrapper.getCallback.
 */
public interface PlaybackCallback {
}
