/*
 * Maps the FULLSCREEN event to a FullscreenResult whose flag defaults to false when the fullscreen
 * field is missing or unreadable; any other constant returns null.
 */
package app.ads.parse;

import app.result.BaseResult;
import app.result.FullscreenResult;
import player.events.FullscreenEvent;

import org.json.JSONObject;

public final class FullscreenParser extends CommandParser {

  @Override
  public BaseResult createAction(Enum type, JSONObject data) {
    FullscreenEvent event = (FullscreenEvent) type;
    switch (event) {
      case FULLSCREEN:
        boolean fullscreen = data.optBoolean("fullscreen", false);
        return new FullscreenResult(this.player, fullscreen);
      default:
        return null;
    }
  }
}
