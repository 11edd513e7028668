/*
 * Turns controls-group events into results: CONTROLS and CONTROLBAR_VISIBILITY carry a boolean
 * from the payload, DISPLAY_CLICK carries only the player, and any other constant returns null.
 */
package app.ads.parse;

import app.result.BaseResult;
import app.result.BooleanResult;
import app.result.ControlsResult;
import app.result.NoneResult;
import player.events.ControlsEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class ControlParser extends CommandParser {

  @Override
  public BaseResult createAction(Enum type, JSONObject data) throws JSONException {
    ControlsEvent event = (ControlsEvent) type;
    switch (event) {
      case CONTROLS:
        // A missing or unreadable controls field reads as false instead of throwing.
        boolean enabled = data.optBoolean("controls", false);
        return new ControlsResult(this.player, enabled);
      case DISPLAY_CLICK:
        return new NoneResult(this.player);
      case CONTROLBAR_VISIBILITY:
        // Unlike controls, visible is required: getBoolean throws JSONException when it is absent
        // or not a boolean.
        boolean visible = data.getBoolean("visible");
        return new BooleanResult(this.player, visible);
      default:
        return null;
    }
  }
}
