// Stands in for the OM SDK's ad session configuration (renamed, not served).
package omsession;

/**
 * This stub accepts a NONE impression owner, which the SDK's factory rejects.
 */
public final class OmSessionConfig {
    public final OmCreativeType creativeType;
    public final OmImpressionType impressionType;
    public final OmOwner impressionOwner;
    public final OmOwner mediaEventsOwner;

    public OmSessionConfig(OmCreativeType creativeType, OmImpressionType impressionType, OmOwner impressionOwner, OmOwner mediaEventsOwner) {
        this.creativeType = creativeType;
        this.impressionType = impressionType;
        this.impressionOwner = impressionOwner;
        this.mediaEventsOwner = mediaEventsOwner;
    }
}
