/*
 * Carries the bridge so loadUrl can tell the page a stream loaded.
 */
package app.ads.ima;

final class BridgeCallback implements ImaAdsController.PendingAdCallback {
    final ImaDaiBridge bridge;

    BridgeCallback(ImaDaiBridge bridge) {
        this.bridge = bridge;
    }
}
