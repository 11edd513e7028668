/*
 * Formats a playlistItem call on the page's playerInstance object and runs it through ScriptRunner
 * with both flags true.
 */
package app.media;

import player.script.ScriptRunner;

/**
 * Plays another item of the current playlist on the page's player.
 */
public final class MediaSource {
    private final ScriptRunner scriptRunner;

    public MediaSource(ScriptRunner scriptRunner) {
        this.scriptRunner = scriptRunner;
    }

    public final void selectItem(int index) {
        // Example: index 0 produces the script playerInstance.playlistItem(0);
        String command = String.format("playlistItem(%s);", Integer.valueOf(index));
        scriptRunner.runScript(String.format("playerInstance.%s", command), true, true);
    }
}
