package app.cast;

/**
 * The cast devices the web player was handed; it exposes nothing the player reads.
 */
public final class CastDeviceList {
}
