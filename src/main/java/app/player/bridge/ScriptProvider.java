/*
 * Supplies a JavaScript snippet as a string, built by buildScript.
 */
package app.player.bridge;

public interface ScriptProvider {
    public String buildScript();
}
