package app.player3;

/**
 * The quality and audio track lists of the current player (TrackOptionsManager).
 */
public interface TrackOptions {
}
