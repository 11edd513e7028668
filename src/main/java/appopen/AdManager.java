/*
 * Holds an app-open ad's unit id and response id. It also nests a callback base whose methods do
 * nothing by default, so a subclass overrides only the outcome it needs.
 */
package appopen;

import ads.LoadAdError;

/**
 * A loaded app-open ad: the ad unit it was loaded for and the id of the response that served it.
 */
public class AdManager {
    private final String adUnitId;
    private final String responseId;

    public AdManager(String adUnitId, String responseId) {
        this.adUnitId = adUnitId;
        this.responseId = responseId;
    }

    public String getAdUnitId() {
        return this.adUnitId;
    }

    public String getResponseId() {
        return this.responseId;
    }

    /**
     * Told once per load: the loaded ad, or the error the load failed with.
     */
    public abstract static class LoadCallback {
        /**
         * Empty by default. A subclass that ignores success can leave this method as it is.
         */
        public void onAdLoaded(AdManager ad) {
        }

        public void onAdFailedToLoad(LoadAdError error) {
        }
    }
}
