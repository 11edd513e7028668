/*
 * Reads seek-group events into results that carry doubles: SEEK keeps position and offset, SEEKED
 * only position, and TIME position and duration; any other constant returns null.
 */
package app.ads.parse;

import app.result.BaseResult;
import app.result.DoubleIdResult;
import app.result.DoubleValueOnlyResult;
import app.result.PairDoubleResult;
import player.events.SeekEvent;

import org.json.JSONObject;

public final class SeekParser extends CommandParser {

  @Override
  public BaseResult createAction(Enum type, JSONObject data) {
    SeekEvent event = (SeekEvent) type;
    switch (event) {
      case SEEK: {
        // Every field here falls back to 0.0 when absent or non-numeric, so this parser never
        // throws on missing data.
        double position = data.optDouble("position", 0.0D);
        double offset = data.optDouble("offset", 0.0D);
        return new DoubleIdResult(this.player, position, offset);
      }
      case SEEKED:
        double seekPosition = data.optDouble("position", 0.0D);
        return new DoubleValueOnlyResult(this.player, seekPosition);
      case TIME: {
        double livePosition = data.optDouble("position", 0.0D);
        double liveDuration = data.optDouble("duration", 0.0D);
        return new PairDoubleResult(this.player, livePosition, liveDuration);
      }
      default:
        return null;
    }
  }
}
