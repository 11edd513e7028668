/*
 * Combines the ad-break end, ad-break start and playlist-item callbacks into one listener type.
 */
package player.bridge;

import listeners.PlaylistItemListener;
import listeners.AdBreakEndListener;
import listeners.AdBreakStartListener;

public interface PlayerEventListener extends AdBreakEndListener, AdBreakStartListener, PlaylistItemListener {
}
