/*
 * Lets a controller report readiness and its config, and notify listeners when the host changes.
 */
package player.state;

import player.config.PlayerConfig;

public interface ControllerHost {
  boolean isInitialized();

  PlayerConfig getPlaylistItem();

  interface ControllerListener {
    void onHostChanged(ControllerHost controller);
  }
}
