/*
 * Converts playback events into results, turning state and reason strings into int codes through
 * PlayerStates, StateChangeReasons and PauseReasons. PLAY, PAUSE, BUFFER and IDLE require oldstate
 * and throw JSONException without it. A type that is not a PlaybackEvent makes the cast throw
 * ClassCastException; a constant not listed returns null.
 */
package app.ads.parse;

import java.util.Locale;

import app.input.StateChangeReasons;
import app.result.BaseResult;
import app.result.DoubleResult;
import app.result.DoubleValueResult;
import app.result.EmptyResult;
import app.result.ErrorMessageResult;
import app.result.IntResult;
import app.result.RangeResult;
import app.result.SimpleIntResult;
import app.result.TextIntPairResult;
import player.events.PlaybackEvent;
import player.events.PlayerException;
import pause.PauseReasons;
import states.PlayerStates;

import org.json.JSONException;
import org.json.JSONObject;

public final class StateParser extends CommandParser {

  @Override
  public BaseResult createAction(Enum type, JSONObject data) throws JSONException {
    PlaybackEvent event = (PlaybackEvent) type;
    switch (event) {
      case PLAY:
        int oldState = PlayerStates.fromName(data.getString("oldstate").toUpperCase(Locale.US));
        return new SimpleIntResult(this.player, oldState);
      case PAUSE: {
        int oldStateDetail = PlayerStates.fromName(data.getString("oldstate").toUpperCase(Locale.US));
        // 7 when no pause reason matches
        int reason = 7;
        // Scans the codes in order and keeps the first one that PauseReasons.matches accepts.
        int[] reasons = PauseReasons.values();
        int length = reasons.length;
        int index = 0;
        while (true) {
          if (index >= length) {
            break;
          }
          int candidate = reasons[index];
          // pauseReason is read on every pass and is required: a missing key throws JSONException
          // on the first pass, unless values() is empty.
          if (PauseReasons.matches(candidate, data.getString("pauseReason"))) {
            reason = candidate;
            break;
          }
          index++;
        }
        return new RangeResult(this.player, oldStateDetail, reason);
      }
      case BUFFER: {
        int oldStateValue = PlayerStates.fromName(data.getString("oldstate").toUpperCase(Locale.US));
        // BUFFER also requires reason, and maps it through StateChangeReasons rather than
        // PauseReasons.
        int newState = StateChangeReasons.fromName(data.getString("reason").toUpperCase(Locale.US));
        return new TextIntPairResult(this.player, oldStateValue, newState);
      }
      case IDLE: {
        int idleOldState = PlayerStates.fromName(data.getString("oldstate").toUpperCase(Locale.US));
        return new IntResult(this.player, idleOldState);
      }
      case COMPLETE:
        return new EmptyResult(this.player);
      case FIRST_FRAME:
        // FIRST_FRAME, ERROR and WARNING use opt reads: loadTime defaults to 0.0, message to the
        // empty string, and code and exceptionIdentifier to -1.
        double loadTime = data.optDouble("loadTime", 0.0D);
        return new DoubleResult(this.player, loadTime);
      case ERROR: {
        String msg = data.optString("message", "");
        int exceptionIdentifier = data.optInt("exceptionIdentifier", -1);
        int code = data.optInt("code", -1);
        return new PlayerException(this.player, msg, null, exceptionIdentifier, code);
      }
      case WARNING: {
        String message = data.optString("message", "");
        int errorCode = data.optInt("code", -1);
        return new ErrorMessageResult(this.player, message, errorCode);
      }
      case PLAYBACK_RATE_CHANGED:
        // playbackRate is required; getDouble throws JSONException when it is absent or
        // non-numeric.
        double playbackRate = data.getDouble("playbackRate");
        return new DoubleValueResult(this.player, playbackRate);
      default:
        return null;
    }
  }
}
