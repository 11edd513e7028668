/*
 * Selects an audio track in the web player by index, after checking the index against the shared
 * state's cues list, then runs the setter script.
 */
package player.bridge;

import app.webplayer.PlayerStateListener;

import player.script.ScriptRunner;

import java.util.List;

public final class AudioTrackController {
    private final ScriptRunner webBridge;
    private final PlayerStateListener playerState;

    public AudioTrackController(ScriptRunner webBridge, PlayerStateListener playerState) {
        this.webBridge = webBridge;
        this.playerState = playerState;
    }

    public final void setAudioTrack(int i) {
        List list = this.playerState.cues;
        // Ignores negative indexes, a missing list and indexes past its end; for example, with 3
        // entries only 0, 1 and 2 reach the script.
        if (i < 0 || list == null || i >= list.size()) {
            return;
        }
        String format = String.format("setCurrentAudioTrack(%s);", Integer.valueOf(i));
        this.webBridge.runScript(String.format("playerInstance.%s", format), true, true);
    }
}
