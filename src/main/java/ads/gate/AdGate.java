package ads.gate;

/**
 * Handed to AdsWebBridge with the player's parts; the bridge keeps nothing of it.
 */
public final class AdGate {
}
