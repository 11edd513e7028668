/*
 * Maps setup events to results: a setup error to its message and code, ready to its setup time,
 * and anything else to null.
 */
package app.ads.parse;

import app.result.BaseResult;
import app.result.DoubleOnlyResult;
import app.result.NamedCountResult;
import player.events.SetupEvent;

import org.json.JSONObject;

public final class SetupEventParser extends CommandParser {

  /**
   * Only opt reads are used, so this method never throws JSONException.
   */
  @Override
  public BaseResult createAction(Enum type, JSONObject data) {
    SetupEvent event = (SetupEvent) type;
    switch (event) {
      case SETUP_ERROR:
        // A missing message becomes "" and a missing code becomes -1.
        String message = data.optString("message", "");
        int code = data.optInt("code", -1);
        // Example: {"code":102} gives message "" and code 102.
        return new NamedCountResult(this.player, message, code);
      case READY:
        // A missing setupTime becomes 0.0.
        double setupTime = data.optDouble("setupTime", 0.0D);
        // A setupTime that is present but not numeric also becomes 0.0, because optDouble returns
        // the fallback when the value cannot be converted.
        return new DoubleOnlyResult(this.player, setupTime);
      default:
        return null;
    }
  }
}
