/*
 * Builds results for the media OPEN, CLOSE and PLAY events, using the injected PlaylistItemMapper
 * to turn item JSON into PlaylistItem objects; any other constant returns null.
 */
package app.ads.parse;

import java.util.List;

import app.playlist.PlaylistItem;
import app.result.BaseResult;
import app.result.FlagIntResult;
import app.result.NamedItemsResult;
import app.result.StringOnlyResult;
import app.serialization.PlaylistItemMapper;
import player.events.MediaEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlaylistItemParser extends CommandParser {

  private PlaylistItemMapper converter;

  public PlaylistItemParser(PlaylistItemMapper converter) {
    this.converter = converter;
  }

  @Override
  public BaseResult createAction(Enum type, JSONObject data) throws JSONException {
    MediaEvent event = (MediaEvent) type;
    switch (event) {
      case OPEN: {
        JSONArray empty = new JSONArray();
        // A missing items key becomes an empty array, so the mapper always gets an array; a
        // present key that is not an array still throws JSONException.
        JSONArray itemsJson = data.has("items") ? data.getJSONArray("items") : empty;
        List items = this.converter.fromJsonArray(itemsJson);
        // method and relatedFile default to the empty string when absent.
        String method = data.optString("method", "");
        String relatedFile = data.optString("relatedFile", "");
        return new NamedItemsResult(this.player, method, relatedFile, items);
      }
      case CLOSE: {
        String method = data.optString("method", "");
        return new StringOnlyResult(this.player, method);
      }

      case PLAY:
        // PLAY requires item and throws JSONException without it, while auto defaults to true and
        // position to 0.
        JSONObject itemJson = data.getJSONObject("item");
        PlaylistItem item = this.converter.fromJson(itemJson);
        boolean isAuto = data.optBoolean("auto", true);
        int position = data.optInt("position", 0);
        return new FlagIntResult(this.player, item, isAuto, position);

      default:
        return null;
    }
  }
}
