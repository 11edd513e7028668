package ads.gate;

/**
 * Handed from AdsWebBridge to each ImaAdsManager; the manager keeps nothing of it.
 */
public final class AdRequestGuard {
}
