/*
 * Serializes a VisualQuality into the page's quality-level object; TrackSerializer calls it once
 * per list element.
 */
package app.serialize;

import app.quality.VisualQuality;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a quality as the page's quality-level JSON: {"bitrate", "width", "height", "label"}
 * (the keys LevelMapper reads back). A null quality gives an empty object.
 */
public final class JsonWriter {
    public JSONObject toJson(VisualQuality quality) {
        JSONObject json = new JSONObject();
        if (quality != null) {
            try {
                json.put("bitrate", quality.getBitrate());
                json.put("width", quality.getWidth());
                json.put("height", quality.getHeight());
                // The three numbers are always written, but putOpt leaves a null label out, and
                // LevelMapper then reads it back as null.
                json.putOpt("label", quality.getLabel());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}
