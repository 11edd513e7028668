package app.ads.ima;

/**
 * Handed to ImaDaiBridge with the player's parts; the bridge keeps nothing of it.
 */
public final class ImaStreamConfig {
}
