/*
 * Holds one script runner, set at construction and never changed, for controls that run page
 * scripts.
 */
package app.player;

import player.script.ScriptRunner;

/**
 * The page's playerInstance as the controls reach it: scripts run through scriptRunner.
 */
public final class PlayerInstance {
    public final ScriptRunner scriptRunner;

    public PlayerInstance(ScriptRunner scriptRunner) {
        this.scriptRunner = scriptRunner;
    }
}
