/*
 * Actions the ad overlay forwards to its controller: playback, skip, click-through, fullscreen and
 * picture-in-picture.
 */
package dalbetro;

public interface DalbeTroListener {

  boolean supportsPip();
  void openClickThrough();
  void pauseAd();
  void resumeAd();
  void skipAd();
  void toggleFullscreen();
  void togglePip();
}
