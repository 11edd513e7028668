package app.events;

/**
 * Cast event observation handed to the web player; it exposes nothing the player reads.
 */
public final class PlayerEventObserver {
}
