/*
 * Sends related-content events to the player's JavaScript object by building a script string and
 * passing it to the ScriptRunner, either a plain ready signal or a named event with a payload.
 */
package app.related;

import player.script.ScriptRunner;

/** Triggers related-content events on the player's JavaScript instance. */
public final class PlayerBridge {

    private final ScriptRunner evaluator;

    public PlayerBridge(ScriptRunner scriptRunner) {
        this.evaluator = scriptRunner;
    }

    public final void triggerRelatedReady() {
        evaluator.runScript("playerInstance.trigger('relatedReady', {});", true, true);
    }

    public final void triggerRelatedEvent(String sEvent, String sPayload) {
        // sEvent goes inside single quotes, but sPayload is spliced in raw as a JavaScript
        // expression, so it must already be a valid literal such as a JSON object string.
        this.evaluator.runScript("playerInstance.plugins.related.trigger('" + sEvent + "'," + sPayload + ");", true, true);
    }
}
