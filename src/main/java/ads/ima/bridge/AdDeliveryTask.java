package ads.ima.bridge;

import com.google.ads.interactivemedia.v3.api.Ad;

/**
 * Reports the session's current ad as started once the content gate lets it through.
 */
final class AdDeliveryTask implements Runnable {
    final AdSession session;

    @Override
    public final void run() {
        // Reads currentAd when the gate runs, so it reports the ad that setCurrentAd stored most
        // recently.
        final AdSession adListener = this.session;
        final Ad ad = adListener.currentAd;
        adListener.listener.onAdStarted(adListener.buildEventData(ad, null));
    }

    AdDeliveryTask(final AdSession adListener) {
        this.session = adListener;
    }
}
