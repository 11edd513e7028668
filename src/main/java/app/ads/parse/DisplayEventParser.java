package app.ads.parse;

import app.result.BaseResult;
import app.result.EmptyResultC;
import app.result.EmptyResultD;
import app.result.StringOnlyResultB;
import player.events.DisplayEvent;

import org.json.JSONObject;

public final class DisplayEventParser extends CommandParser {

  @Override
  public BaseResult createAction(Enum type, JSONObject data) {
    DisplayEvent event = (DisplayEvent) type;
    switch (event) {
      // The redraw and resize cases ignore the payload entirely.
      case CLOSE:
        return new EmptyResultC(this.player);
      case OPEN:
        return new EmptyResultD(this.player);
      case CLICK: {
        // A missing method becomes "".
        String method = data.optString("method", "");
        return new StringOnlyResultB(this.player, method);
      }
      default:
        return null;
    }
  }
}
