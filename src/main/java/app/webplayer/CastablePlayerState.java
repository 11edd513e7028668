/*
 * Two calls that switch playback to casting and back, each told whether playback was running.
 */
package app.webplayer;

/**
 * The player state as the ad, cast and controls parts take it; they read it as the
 * PlayerStateListener that implements it.
 */
public interface CastablePlayerState {
    void startCasting(boolean wasPlaying);

    void stopCasting(boolean wasPlaying);
}
