/*
 * Handles the three playlist events: a full playlist mapped item by item, a single item with its
 * index, and a completion marker that carries only the player; any other constant returns null.
 */
package app.ads.parse;

import java.util.List;

import app.playlist.PlaylistItem;
import app.result.BaseResult;
import app.result.PlaylistCompleteResult;
import app.result.IndexedProviderResult;
import app.result.ItemListResult;
import app.serialization.PlaylistItemMapper;
import player.events.PlaylistEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlaylistParser extends CommandParser {

  private PlaylistItemMapper converter;

  public PlaylistParser(PlaylistItemMapper converter) {
    this.converter = converter;
  }

  @Override
  public BaseResult createAction(Enum type, JSONObject data) throws JSONException {
    PlaylistEvent event = (PlaylistEvent) type;
    switch (event) {
      case PLAYLIST: {
        // playlist is required; getJSONArray throws if it is missing, so an absent list never
        // becomes an empty result.
        List playlist = this.converter.fromJsonArray(data.getJSONArray("playlist"));
        return new ItemListResult(this.player, playlist);
      }
      case PLAYLIST_ITEM: {
        // Both index and item are required, and a missing one throws before any result is built.
        int index = data.getInt("index");
        PlaylistItem item = this.converter.fromJson(data.getJSONObject("item"));
        return new IndexedProviderResult(this.player, index, item);
      }
      case PLAYLIST_COMPLETE:
        return new PlaylistCompleteResult(this.player);
      default:
        return null;
    }
  }
}
