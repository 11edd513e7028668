/*
 * A subclass that adds nothing: the builder is passed to AdRequest unchanged.
 */
package requestsource;

import adrequest.AdRequest;

import ads.client.AdRequestConfigBuilder;

/**
 * An ad-manager ad request; it is loaded as a plain AdRequest is.
 */
public class AdManagerAdRequest extends AdRequest {
    public AdManagerAdRequest(AdRequestConfigBuilder builder) {
        super(builder);
    }
}
