/*
 * Holds two JSON arrays of ids and serialises them under fixed keys for one attribution of an
 * outcome.
 */
package app.outcome;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The notification ids and in-app message ids behind one attribution of an outcome.
 */
public final class OutcomeBody {
    private final JSONArray notificationIds;
    private final JSONArray inAppMessageIds;

    public OutcomeBody(JSONArray notificationIds, JSONArray inAppMessageIds) {
        this.notificationIds = notificationIds;
        this.inAppMessageIds = inAppMessageIds;
    }

    public JSONObject toJson() throws JSONException {
        // A null array leaves its key out of the result, because JSONObject.put with a null value
        // removes the key.
        JSONObject json = new JSONObject();
        json.put("notification_ids", notificationIds);
        json.put("in_app_message_ids", inAppMessageIds);
        return json;
    }

    @Override
    public String toString() {
        // Both arrays print through their own toString, as JSON text.
        return "OSOutcomeSourceBody{notificationIds=" + notificationIds + ", inAppMessagesIds=" + inAppMessageIds + '}';
    }
}
