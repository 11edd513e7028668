/*
 * Holds the bridge that related events go through, and finishes an event payload: buildPlayPayload
 * changes the given object by adding relatedFile when non-null and onclick=play, then returns it
 * as a string.
 */
package app.related;

import org.json.JSONException;
import org.json.JSONObject;

public final class RelatedAnalytics {
    public PlayerBridge bridge;

    public RelatedAnalytics(PlayerBridge playerBridge) {
        this.bridge = playerBridge;
    }

    public static String buildPlayPayload(JSONObject payload, String relatedFile) {
        try {
            if (relatedFile != null) {
                payload.put("relatedFile", relatedFile);
            }
            payload.put("onclick", "play");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload.toString();
    }
}
