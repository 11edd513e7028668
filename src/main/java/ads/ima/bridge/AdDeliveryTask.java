package ads.ima.bridge;

/**
 * Reports the session's current ad as started once the content gate lets it through.
 */
final class AdDeliveryTask implements Runnable {
    final AdSession session;

    @Override
    public final void run() {
        // Reads currentAd when the gate runs, so it reports the ad that setCurrentAd stored most
        // recently.
        this.session.listener.onAdStarted(this.session.buildEventData(this.session.currentAd, null));
    }

    AdDeliveryTask(final AdSession session) {
        this.session = session;
    }
}
