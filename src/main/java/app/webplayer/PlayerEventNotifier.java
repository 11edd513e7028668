/*
 * Turns player events into script calls through JsEventEmitter's trigger methods, one send method
 * per event. Every call passes the event name and the player id first, each as a single-quoted
 * script string. Numbers follow as plain text and JSON arrays as their JSON text, while names and
 * mode flags are quoted. The emitter passed to the constructor does the running, and jsonWriter
 * serializes visual quality.
 */
package app.webplayer;

import java.util.Locale;

import org.json.JSONArray;

import app.error.ErrorLog;
import app.quality.VisualQuality;
import app.serialize.JsonWriter;

public final class PlayerEventNotifier {

  /**
   * Stored as ScriptEmitter, but every send method casts it to JsEventEmitter, so any other
   * implementation fails with ClassCastException on the first send.
   */
  private final ScriptEmitter emitter;

  /**
   * Shared by every sendVisualQuality call to turn a VisualQuality into JSON text.
   */
  private final JsonWriter jsonWriter = new JsonWriter();

  /**
   * State 4 gives "BUFFERING", which is lowercased with Locale.US so the device's default locale
   * cannot change the letters. State codes outside 1 to 6 throw inside playerStateName.
   */
  public void sendState(String playerId, int state) {
    ((JsEventEmitter) emitter).triggerEvent3(
        String.format("'%s'", "state"),
        String.format("'%s'", playerId),
        String.format("'%s'", PlayerEnums.playerStateName(state).toLowerCase(Locale.US)));
  }

  public PlayerEventNotifier(ScriptEmitter jsEventEmitter) {
    this.emitter = jsEventEmitter;
  }

  public void sendStartTimers(String playerId) {
    ((JsEventEmitter) emitter).triggerEvent2(
        String.format("'%s'", "startTimers"),
        String.format("'%s'", playerId));
  }

  /**
   * Doubles print through String.valueOf, so a seek to 30 appears as 30.0 in the script.
   */
  public void sendSeeked(String playerId, double value) {
    ((JsEventEmitter) emitter).triggerEvent3(
        String.format("'%s'", "seeked"),
        String.format("'%s'", playerId),
        String.valueOf(value));
  }

  public void sendSeekableRangeChanged(String playerId, double start, double end) {
    ((JsEventEmitter) emitter).triggerEvent4(
        String.format("'%s'", "seekableRangeChanged"),
        String.format("'%s'", playerId),
        String.valueOf(start),
        String.valueOf(end));
  }

  public void sendPlaybackRateChanged(String playerId, float value) {
    ((JsEventEmitter) emitter).triggerEvent3(
        String.format("'%s'", "playbackRateChanged"),
        String.format("'%s'", playerId),
        String.valueOf(value));
  }

  public void sendMetadata(String playerId, String serializedEvent) {
    ((JsEventEmitter) emitter).triggerEvent3(
        String.format("'%s'", "metadata"),
        String.format("'%s'", playerId),
        serializedEvent);
  }

  /**
   * The last argument is always the text 0, whereas sendQualityChanged passes the selected index
   * in that position.
   */
  public void sendQualityLevels(String playerId, JSONArray qualityLevels) {
    ((JsEventEmitter) emitter).triggerEvent4(
        String.format("'%s'", "qualityLevels"),
        String.format("'%s'", playerId),
        qualityLevels.toString(),
        "0");
  }

  public void sendQualityChanged(String playerId, JSONArray qualityLevels, int selectedIndex) {
    ((JsEventEmitter) emitter).triggerEvent4(
        String.format("'%s'", "qualityChanged"),
        String.format("'%s'", playerId),
        qualityLevels.toString(),
        String.valueOf(selectedIndex));
  }

  /**
   * mode becomes 'auto' or 'manual'. The serialized quality goes in unquoted as JSON, while json
   * is wrapped in quotes and reaches the page as a string.
   */
  public void sendVisualQuality(String playerId, boolean auto, VisualQuality visualQuality, String json) {
    String mode = auto ? "auto" : "manual";
    ((JsEventEmitter) emitter).triggerEvent5(
        String.format("'%s'", "visualQuality"),
        String.format("'%s'", playerId),
        String.format("'%s'", mode),
        jsonWriter.toJson(visualQuality).toString(),
        String.format("'%s'", json));
  }

  /**
   * errorCode is replaced by its name from ErrorLog. httpError goes in as a bare number, while
   * drmError is turned into quoted text, so 404 and 7 become 404 and '7'.
   */
  public void sendError(String playerId, int errorCode, int httpError, int drmError) {
    ((JsEventEmitter) emitter).triggerEvent5(
        String.format("'%s'", "error"),
        String.format("'%s'", playerId),
        String.format("'%s'", ErrorLog.codeName(errorCode)),
        String.valueOf(httpError),
        String.format("'%s'", String.valueOf(drmError)));
  }

  public void sendSeeking(String playerId) {
    ((JsEventEmitter) emitter).triggerEvent2(
        String.format("'%s'", "seeking"),
        String.format("'%s'", playerId));
  }

  public void sendVolume(String playerId, float value) {
    ((JsEventEmitter) emitter).triggerEvent3(
        String.format("'%s'", "volume"),
        String.format("'%s'", playerId),
        String.valueOf(value));
  }

  /**
   * The tracks array goes in as JSON text, followed by the selected index as a bare number.
   */
  public void sendAudioTracks(String playerId, JSONArray audioTracks, int selectedIndex) {
    ((JsEventEmitter) emitter).triggerEvent4(
        String.format("'%s'", "audioTracks"),
        String.format("'%s'", playerId),
        audioTracks.toString(),
        String.valueOf(selectedIndex));
  }

  public void sendItemLoaded(String playerId) {
    ((JsEventEmitter) emitter).triggerEvent2(
        String.format("'%s'", "itemLoaded"),
        String.format("'%s'", playerId));
  }
}
