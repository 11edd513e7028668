/*
 * A result that, when given JSON containing an "adschedule" key, parses it with the AdBreakParser
 * inside the constructor and keeps the host.
 */
package app.result;

import org.json.JSONException;
import org.json.JSONObject;

import app.serialization.AdBreakParser;

import app.serialization.AdScheduleInfo;

import player.state.ControllerHost;

public class AdScheduleResult extends BaseResult {

    public AdScheduleResult(ControllerHost host, int requestId, JSONObject adScheduleJson, String sessionToken, String slotType, int slotDuration, int adInterval, String positionUrl, int adDuration, int adTtl, String videoUrl, String vendorKey, int videoFlags, String debugTag, String creativeId, AdBreakParser adsPlugin) {
        super(host);
        // Parsing is skipped for a null object or one without the "adschedule" key, and adsPlugin
        // is dereferenced only on this path.
        if (adScheduleJson != null && adScheduleJson.has("adschedule")) {
            try {
                // the parser does not declare JSONException but may still throw it
                if (false) {
                    throw (JSONException) null;
                }
                AdScheduleInfo adScheduleItem = adsPlugin.parseAdBreak(adScheduleJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
