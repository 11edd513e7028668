/*
 * Turns every AdEventListener callback into a single script call through the ScriptRunner, naming
 * the event after the callback. Each method only picks the event name. The shared trigger builds
 * the script text, so all events reach the page the same way.
 */
package ads.ima.bridge;

import app.adevents.AdEventListener;

import org.json.JSONObject;

import player.script.ScriptRunner;

/**
 * Hands each ad event to the page's ad plugin (imaPluginSdk or daiPluginSdk) as
 * playerInstance.plugins.PLUGIN.trigger("event", {...}); the plugin turns them into the player's
 * ad events, which come back through the event bridges.
 */
public final class PluginEventForwarder implements AdEventListener {
    private final ScriptRunner scriptRunner;
    private final String plugin;

    public PluginEventForwarder(ScriptRunner scriptRunner, String plugin) {
        this.scriptRunner = scriptRunner;
        this.plugin = plugin;
    }

    /**
     * Only the event name is escaped, because JSONObject.quote turns it into a valid JavaScript
     * string literal. The json and plugin values are pasted in as they are, so json must already
     * be a valid JavaScript expression and plugin a valid property name, or the script will not
     * parse. Example: plugin imaPluginSdk, event start and json {"a":1} give
     * playerInstance.plugins.imaPluginSdk.trigger("start", {"a":1});
     */
    private void trigger(String event, String json) {
        scriptRunner.runScript("playerInstance.plugins." + plugin + ".trigger(" + JSONObject.quote(event) + ", " + json + ");", true, true);
    }

    public void onLoaded(String json) {
        trigger("loaded", json);
    }

    public void onStart(String json) {
        trigger("start", json);
    }

    public void onAdSelected(String json) {
        trigger("adSelected", json);
    }

    public void onAdStarted(String json) {
        trigger("adStarted", json);
    }

    public void onPlay(String json) {
        trigger("play", json);
    }

    public void onPause(String json) {
        trigger("pause", json);
    }

    public void onProgress(String json) {
        trigger("progress", json);
    }

    public void onClick(String json) {
        trigger("click", json);
    }

    public void onSkip(String json) {
        trigger("skip", json);
    }

    public void onAdComplete(String json) {
        trigger("adComplete", json);
    }

    public void onBatchComplete(String json) {
        trigger("batchComplete", json);
    }

    public void onError(String json) {
        trigger("error", json);
    }

    /**
     * Separate from onAdComplete: this one sends the name adCompleted, so the plugin receives two
     * different events.
     */
    public void onAdCompleted(String json) {
        trigger("adCompleted", json);
    }

    public void onAdClicked(String json) {
        trigger("adClicked", json);
    }

    public void onAdSkipped(String json) {
        trigger("adSkipped", json);
    }

    public void onAdBreakStarted(String json) {
        trigger("adBreakStarted", json);
    }

    public void onAdBreakEnded(String json) {
        trigger("adBreakEnded", json);
    }
}
