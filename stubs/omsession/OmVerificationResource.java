// Stands in for the OM SDK's verification script resource (renamed, not served).
package omsession;

import java.net.URL;

/**
 * This constructor is public here; the SDK uses static factories instead.
 */
public final class OmVerificationResource {
    public final String vendorKey;
    public final URL url;
    public final String parameters;

    public OmVerificationResource(String vendorKey, URL url, String parameters) {
        this.vendorKey = vendorKey;
        this.url = url;
        this.parameters = parameters;
    }
}
