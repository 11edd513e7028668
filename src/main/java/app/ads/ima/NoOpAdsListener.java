package app.ads.ima;

/**
 * Single shared AdsListener instance; the private constructor prevents others.
 */
public final class NoOpAdsListener implements ImaAdsController.AdsListener {

    public static final NoOpAdsListener INSTANCE = new NoOpAdsListener();

    private NoOpAdsListener() {
    }
}
