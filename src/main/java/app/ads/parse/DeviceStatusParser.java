/*
 * Turns the payload of the first CastEvent into a FlagResult holding availability, activity and a
 * device name; other events give null.
 */
package app.ads.parse;

import app.result.BaseResult;
import app.result.FlagResult;
import player.events.CastEvent;

import org.json.JSONObject;

public final class DeviceStatusParser extends CommandParser {
    @Override
    public final BaseResult createAction(Enum event, JSONObject json) {
        // Only the first declared CastEvent is handled.
        if (((CastEvent) event).ordinal() != 0) {
            return null;
        }
        // Absent keys give false, false and an empty name, so an empty payload never throws.
        return new FlagResult(this.player, json.optBoolean("available", false), json.optBoolean("active", false), json.optString("deviceName", ""));
    }
}
