/*
 * Turns the payload of the first BufferEvent into a BufferChangeResult; every other event gives
 * null.
 */
package app.ads.parse;

import app.result.BaseResult;
import app.result.BufferChangeResult;
import player.events.BufferEvent;

import org.json.JSONObject;

public final class BufferEventParser extends CommandParser {
    @Override
    public final BaseResult createAction(Enum event, JSONObject json) {
        // Only the first declared BufferEvent is handled.
        if (((BufferEvent) event).ordinal() != 0) {
            return null;
        }
        // Missing fields default to zero, so an empty payload gives 0 percent at position 0.0 of
        // duration 0.0.
        return new BufferChangeResult(this.player, json.optInt("bufferPercent", 0), json.optDouble("position", 0.0d), json.optDouble("duration", 0.0d));
    }
}
