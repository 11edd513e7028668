/*
 * Maps OpenCloseEvent CLOSE and OPEN to results that carry only the player; any other constant
 * yields null.
 */
package app.ads.parse;

import app.result.BaseResult;
import app.result.CloseResult;
import app.result.OpenResult;
import player.events.OpenCloseEvent;

import org.json.JSONObject;

public final class OpenCloseEventParser extends CommandParser {

  /**
   * Neither case reads the payload, so data is not touched for these events.
   */
  @Override
  public BaseResult createAction(Enum type, JSONObject data) {
    // A value of another enum type throws ClassCastException here.
    OpenCloseEvent event = (OpenCloseEvent) type;
    switch (event) {
      case CLOSE:
        return new CloseResult(this.player);
      case OPEN:
        return new OpenResult(this.player);
      default:
        return null;
    }
  }
}
