package app.webplayer;

/**
 * The type under which the page script calls (WebPlayerScripts) are handed around.
 */
public interface ScriptApi {
}
