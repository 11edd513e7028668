/*
 * Builds caption results from CaptionsEvent payloads. The first event decodes a track list through
 * JsonEncoder.fromJsonArray, together with the selected track index. The second carries only the
 * index, and any other event returns null.
 */
package app.ads.parse;

import java.util.List;

import app.result.BaseResult;
import app.result.ItemsResult;
import app.result.CaptionsChangedResult;
import app.serialization.JsonEncoder;
import player.events.CaptionsEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrackListEventParser extends CommandParser {
    @Override
    public final BaseResult createAction(Enum event, JSONObject json) {
        JSONArray tracksJson = null;
        // Cases follow the declaration order of CaptionsEvent.
        switch (((CaptionsEvent) event).ordinal()) {
            case 0: {
                JsonEncoder jsonEncoder = new JsonEncoder();
                // The payload is reparsed from its text and tracks is read from that copy with
                // optJSONArray, so an absent key leaves tracksJson null. The same text is tried as
                // a bare array only when reparsing the object fails, and either failure is printed
                // rather than thrown.
                String jsonText = json.toString();
                JSONObject copy = null;
                try {
                    copy = new JSONObject(jsonText);
                    tracksJson = copy.optJSONArray("tracks");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (copy == null) {
                    try {
                        tracksJson = new JSONArray(jsonText);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                List tracks = jsonEncoder.fromJsonArray(tracksJson);
                // The track index defaults to -1 here but to 0 in case 1.
                return new ItemsResult(this.player, tracks, json.optInt("track", -1));
            }
            case 1:
                return new CaptionsChangedResult(this.player, json.optInt("track", 0));
            default:
                return null;
        }
    }
}
