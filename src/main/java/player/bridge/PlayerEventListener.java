package player.bridge;

import listeners.AdBreakListener;
import listeners.PlayerAwareListener;
import listeners.PlayerLifecycleListener;

public interface PlayerEventListener extends PlayerAwareListener, PlayerLifecycleListener, AdBreakListener {
}
