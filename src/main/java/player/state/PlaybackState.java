/*
 * Player playback states, from UNSET and IDLE through LOADING and PLAYING to the ERROR and
 * COMPLETE end states.
 */
package player.state;

public enum PlaybackState {
  UNSET,
  IDLE,
  LOADING,
  PLAYING,
  PAUSED,
  ERROR,
  COMPLETE
}
