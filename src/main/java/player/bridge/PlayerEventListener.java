package player.bridge;

import app.listeners.AdBreakListener;
import app.listeners.PlayerAwareListener;
import app.listeners.PlayerLifecycleListener;

public interface PlayerEventListener extends PlayerAwareListener, PlayerLifecycleListener, AdBreakListener {
}
