/*
 * Converts audio tracks between MediaTrack objects and JSON objects. parseTrack reads each key
 * leniently, giving null for a missing string and false for a missing flag. toJson writes the same
 * five keys back, so a track survives a round trip with its null fields still null.
 */
package tracks;

import app.track.MediaTrack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps audio tracks to and from the page's JSON: {"name", "language", "groupid", "defaulttrack",
 * "autoselect"}.
 */
public final class AudioTrackJsonMapper {

    public MediaTrack parseTrack(JSONObject json) {
        return new MediaTrack(json.optString("name", null), json.optString("language", null),
                json.optString("groupid", null), json.optBoolean("defaulttrack", false), json.optBoolean("autoselect", false));
    }

    public JSONObject toJson(MediaTrack track) {
        JSONObject json = new JSONObject();
        try {
            // putOpt leaves out a key whose value is null, and parseTrack later reads that absent
            // key back as null.
            json.putOpt("name", track.getName());
            json.putOpt("language", track.getLanguage());
            json.putOpt("groupid", track.getGroupId());
            // The flags use put because a primitive boolean is never null, so both keys are always
            // written.
            json.put("defaulttrack", track.isDefaultTrack());
            json.put("autoselect", track.isAutoSelect());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
