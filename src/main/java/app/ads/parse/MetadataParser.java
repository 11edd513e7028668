/*
 * Converts the META event's nested metadata object into a MediaMetadata through one static mapper
 * shared by every instance, then wraps it with the player; any other constant returns null.
 */
package app.ads.parse;

import app.result.BaseResult;
import app.result.ConfigHolderResult;
import app.serialization.MetadataJsonMapper;
import mediainfo.MediaMetadata;
import player.events.MetaEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class MetadataParser extends CommandParser {

  private static final MetadataJsonMapper metadataConverter = new MetadataJsonMapper();

  @Override
  public BaseResult createAction(Enum type, JSONObject data) throws JSONException {
    MetaEvent event = (MetaEvent) type;
    switch (event) {
      case META:
        // metadata is required: getJSONObject throws JSONException if it is absent or not an
        // object.
        MediaMetadata metadata = metadataConverter.fromJson(data.getJSONObject("metadata"));
        return new ConfigHolderResult(this.player, metadata);
      default:
        return null;
    }
  }
}
