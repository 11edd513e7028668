/*
 * Builds a setCurrentQuality call on the page's playerInstance object and hands it to ScriptRunner
 * with both flags true.
 */
package app.lifecycle;

import player.script.ScriptRunner;

/**
 * Sends the quality the viewer picks in the settings menu to the page's player.
 */
public final class QualitySelection {
    private final ScriptRunner scriptRunner;

    public QualitySelection(ScriptRunner scriptRunner) {
        this.scriptRunner = scriptRunner;
    }

    public final void setCurrentQuality(int index) {
        // Example: index 2 yields the script playerInstance.setCurrentQuality(2);
        String command = String.format("setCurrentQuality(%s);", Integer.valueOf(index));
        scriptRunner.runScript(String.format("playerInstance.%s", command), true, true);
    }
}
