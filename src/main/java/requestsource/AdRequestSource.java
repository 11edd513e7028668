package requestsource;

import adrequest.AdRequestBuilder;

import ads.client.AdRequestConfigBuilder;

/**
 * An ad-manager ad request; it is loaded as a plain AdRequestBuilder is.
 */
public class AdRequestSource extends AdRequestBuilder {
    public AdRequestSource(AdRequestConfigBuilder builder) {
        super(builder);
    }
}
