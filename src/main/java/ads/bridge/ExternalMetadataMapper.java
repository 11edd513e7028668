/*
 * Converts ExternalMetadata to and from JSON under the keys id, startTime and endTime; toJson
 * always writes all three, so a round trip keeps each value.
 */
package ads.bridge;

import org.json.JSONException;
import org.json.JSONObject;

import app.playlist.ExternalMetadata;

/**
 * Maps a playlist item's external metadata cue: {"id", "startTime", "endTime"}. "startTime" is
 * required; a missing "endTime" is -1 (open ended).
 */
public class ExternalMetadataMapper {

    public ExternalMetadata fromJson(JSONObject jsonObject) throws JSONException {
        // A missing id becomes 0 and a missing startTime throws JSONException. Example:
        // {"startTime":5} gives id 0, start 5.0 and end -1.
        return new ExternalMetadata(jsonObject.optInt("id", 0), jsonObject.getDouble("startTime"), jsonObject.optDouble("endTime", -1));
    }

    public JSONObject toJson(ExternalMetadata metadata) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", metadata.getId());
        jsonObject.put("startTime", metadata.getStartTime());
        jsonObject.put("endTime", metadata.getEndTime());
        return jsonObject;
    }
}
