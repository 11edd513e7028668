// Stands in for the OM SDK's VAST properties of the loaded event (renamed, not served).
package ommedia;

import omjson.OmJson;

import org.json.JSONObject;

public final class OmVastProperties {
    private final boolean skippable;
    private final Float skipOffset;
    private final boolean autoPlay;
    private final OmPosition position;

    /**
     * This constructor is public here; the SDK builds these only through its skippable and
     * non-skippable factory methods.
     */
    public OmVastProperties(boolean skippable, Float skipOffset, boolean autoPlay, OmPosition position) {
        this.skippable = skippable;
        this.skipOffset = skipOffset;
        this.autoPlay = autoPlay;
        this.position = position;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        OmJson.put(json, "skippable", skippable);
        if (skippable) {
            OmJson.put(json, "skipOffset", skipOffset);
        }
        OmJson.put(json, "autoPlay", autoPlay);
        OmJson.put(json, "position", position);
        return json;
    }
}
