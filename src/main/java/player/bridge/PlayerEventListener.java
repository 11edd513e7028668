package player.bridge;

import listeners.AdBreakListener;
import listeners.PlayerAwareListener;
import listeners.AdBreakStartListener;

public interface PlayerEventListener extends PlayerAwareListener, AdBreakStartListener, AdBreakListener {
}
