/*
 * Holds one verification entry with final fields, which the constructor sets once and the getters
 * read back. The tracking list is kept exactly as passed in.
 */
package verification;

import java.util.List;

/**
 * One entry of an ad's "adVerifications": the vendor, its script URL, the trackers to call when
 * the verification is not executed, and its parameters.
 */
public final class AdVerification {
    private final String vendorKey;
    private final String url;
    private final List trackingUrls;
    private final String verificationParameters;

    /**
     * The arguments come in the order vendor key, script URL, tracking URLs, parameters. Nothing
     * is checked, so null values pass straight through to the getters.
     */
    public AdVerification(String vendorKey, String url, List trackingUrls, String verificationParameters) {
        this.vendorKey = vendorKey;
        this.url = url;
        this.trackingUrls = trackingUrls;
        this.verificationParameters = verificationParameters;
    }

    public String getVendorKey() {
        return vendorKey;
    }

    public String getUrl() {
        return url;
    }

    public List getTrackingUrls() {
        return trackingUrls;
    }

    public String getVerificationParameters() {
        return verificationParameters;
    }
}
