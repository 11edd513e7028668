/*
 * Maps VOLUME to an IndexOnlyResult holding the integer volume and MUTE to a MuteResult; any other
 * constant returns null.
 */
package app.ads.parse;

import app.result.BaseResult;
import app.result.MuteResult;
import app.result.IndexOnlyResult;
import player.events.VolumeEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class VolumeParser extends CommandParser {

  @Override
  public BaseResult createAction(Enum type, JSONObject data) throws JSONException {
    VolumeEvent event = (VolumeEvent) type;
    switch (event) {
      case VOLUME:
        // volume is required and throws JSONException if absent, whereas mute defaults to false.
        int volume = data.getInt("volume");
        return new IndexOnlyResult(this.player, volume);
      case MUTE:
        boolean mute = data.optBoolean("mute", false);
        return new MuteResult(this.player, mute);
      default:
        return null;
    }
  }
}
