// Stands in for the OM SDK's ad session context (renamed, not served): partner, OM script and the
// verification scripts to run.
package omsession;

import android.webkit.WebView;

import java.util.List;

/**
 * This constructor is public here; the SDK makes contexts only through factories such as
 * createNativeAdSessionContext.
 */
public final class OmSessionContext {
    public final OmPartner partner;
    public final WebView webView;
    public final String omScript;
    public final List<OmVerificationResource> resources;
    public final String contentUrl;
    public final String customReference;
    public final OmContextType type;

    public OmSessionContext(OmPartner partner, WebView webView, String omScript, List<OmVerificationResource> resources, String contentUrl, String customReference, OmContextType type) {
        this.partner = partner;
        this.webView = webView;
        this.omScript = omScript;
        this.resources = resources;
        this.contentUrl = contentUrl;
        this.customReference = customReference;
        this.type = type;
    }
}
