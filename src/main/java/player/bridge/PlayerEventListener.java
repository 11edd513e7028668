package player.bridge;

import listeners.AdBreakListener;
import listeners.AdBreakEndListener;
import listeners.AdBreakStartListener;

public interface PlayerEventListener extends AdBreakEndListener, AdBreakStartListener, AdBreakListener {
}
