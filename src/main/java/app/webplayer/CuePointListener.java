/*
 * Receives a new list of ad cue points, and a separate notice when the player goes idle.
 */
package app.webplayer;

import java.util.List;

/**
 * The web player as the ad bridges hold it; they hand it ad cue points and idle notices through
 * WebPlayerController, which implements it.
 */
public interface CuePointListener {
    void setAdCues(List cues);

    void onPlayerIdle();
}
