package app.lifecycle;

/**
 * Follows the cast session of the host; it declares no callbacks of its own.
 */
public interface CastSessionListener {
}
