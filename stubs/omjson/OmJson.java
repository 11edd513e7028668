// Stands in for the OM SDK's JSON helper (renamed, not served): puts a value, enums by their OM name.
package omjson;

import org.json.JSONException;
import org.json.JSONObject;

public final class OmJson {
    private OmJson() {
    }

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value instanceof Enum ? value.toString() : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
