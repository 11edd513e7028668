package app.webplayer;

/**
 * Handed to WebPlayerController for cast changes; it declares no callbacks of its own.
 */
public interface CastListener {
}
