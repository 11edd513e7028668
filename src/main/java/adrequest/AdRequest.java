/*
 * Wraps the builder in an AdRequestConfig once, at construction, and every build() call returns
 * that same config object rather than a new one.
 */
package adrequest;

import ads.client.AdRequestConfig;
import ads.client.AdRequestConfigBuilder;

/**
 * An ad request: a read-only snapshot of the builder it was made from; build() hands that snapshot
 * to the loaders.
 */
public class AdRequest {
    private final AdRequestConfig config;

    public AdRequest(AdRequestConfigBuilder builder) {
        this.config = new AdRequestConfig(builder);
    }

    public AdRequestConfig build() {
        return this.config;
    }
}
