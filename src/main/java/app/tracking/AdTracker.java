package app.tracking;

/**
 * Ad ping tracking handed to the web player; it exposes nothing the player reads.
 */
public final class AdTracker {
}
