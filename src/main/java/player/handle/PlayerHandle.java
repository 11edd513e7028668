/*
 * Keeps the script runner in an Object field, so users must cast it back to ScriptRunner to run
 * scripts.
 */
package player.handle;

import player.script.ScriptRunner;

/**
 * The page's script runner as the ad click handler and the ad overlay reach it.
 */
public final class PlayerHandle {
    public final Object bridge;

    public PlayerHandle(ScriptRunner bridge) {
        this.bridge = bridge;
    }
}
