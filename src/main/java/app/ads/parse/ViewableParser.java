/*
 * Turns the VIEWABLE event into a flag result; any other constant returns null.
 */
package app.ads.parse;

import app.result.BaseResult;
import app.result.FlagOnlyResult;
import player.events.ViewableEvent;

import org.json.JSONObject;

public final class ViewableParser extends CommandParser {

  @Override
  public BaseResult createAction(Enum type, JSONObject data) {
    ViewableEvent event = (ViewableEvent) type;
    switch (event) {
      case VIEWABLE: {
        boolean viewable = true;
        // viewable is read as an int: any value above 0 means true, while 0, negatives, a missing
        // key or non-numeric text mean false.
        int viewableValue = data.optInt("viewable", 0);
        if (viewableValue <= 0) {
          viewable = false;
        }

        return new FlagOnlyResult(this.player, viewable);
      }
      default:
        return null;
    }
  }
}
