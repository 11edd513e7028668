/*
 * Maps DisplayEvent values to results. CLOSE and OPEN carry only the player, CLICK also carries
 * the click method from the payload, and every other value yields null.
 */
package app.ads.parse;

import app.result.BaseResult;
import app.result.DisplayCloseResult;
import app.result.DisplayOpenResult;
import app.result.ClickResult;
import player.events.DisplayEvent;

import org.json.JSONObject;

public final class DisplayEventParser extends CommandParser {

  @Override
  public BaseResult createAction(Enum type, JSONObject data) {
    DisplayEvent event = (DisplayEvent) type;
    // Switching on a null event throws NullPointerException before any case runs.
    switch (event) {
      // The redraw and resize cases ignore the payload entirely.
      case CLOSE:
        return new DisplayCloseResult(this.player);
      case OPEN:
        return new DisplayOpenResult(this.player);
      case CLICK: {
        // A missing method becomes "".
        String method = data.optString("method", "");
        return new ClickResult(this.player, method);
      }
      default:
        return null;
    }
  }
}
