/*
 * Builds a new JSONObject from the AnalyticsValues and adds the device model read from
 * Build.MODEL.
 */
package analytics;

import android.os.Build;

import assets.AnalyticsValues;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes the analytics values as the JSON object the page reads as analyticsValues.
 */
public final class AnalyticsValuesMapper {

    public JSONObject toJson(AnalyticsValues values) {
        JSONObject json = new JSONObject();
        try {
            json.put("applicationname", values.applicationName);
            json.put("bundleId", values.bundleId);
            json.put("deviceModel", Build.MODEL);
            json.put("sdkplatform", values.sdkPlatform);
            // Booleans are sent as 1 or 0.
            json.put("texttospeech", values.textToSpeech ? 1 : 0);
            // Example: textToSpeech true and systemCaptions false are sent as 1 and 0.
            json.put("systemcaptions", values.systemCaptions ? 1 : 0);
            json.put("hardwareacceleration", values.hardwareAcceleration ? 1 : 0);
        } catch (JSONException e) {
            // The exception is only printed and the object is still returned, holding just the
            // keys that were put before the failure.
            e.printStackTrace();
        }
        return json;
    }
}
