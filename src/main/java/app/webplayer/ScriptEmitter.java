package app.webplayer;

/**
 * The type under which the script emitter (JsEventEmitter) is handed around.
 */
public interface ScriptEmitter {
}
