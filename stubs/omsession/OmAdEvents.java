// Stands in for the OM SDK's ad events of an ad session (renamed, not served).
package omsession;

/**
 * This stub lacks the SDK's impressionOccurred and loaded calls.
 */
public final class OmAdEvents {
    public final OmAdSession adSession;

    public OmAdEvents(OmAdSession adSession) {
        this.adSession = adSession;
    }
}
