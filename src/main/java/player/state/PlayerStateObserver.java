/*
 * A single-method callback, so it can be supplied as a lambda.
 */
package player.state;

/**
 * A player that gave its media player back: told once the media player it played through has been
 * released by someone else.
 */
public interface PlayerStateObserver {
    void onRelease();
}
