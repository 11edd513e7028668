/*
 * One-method callback receiving the loaded playlist as an ItemListResult.
 */
package listeners;

import app.result.ItemListResult;
import app.result.Listener;

/**
 * PlaylistEvent.PLAYLIST.
 */
public interface PlaylistLoadedListener extends Listener
{
	void onPlaylistLoaded(ItemListResult result);
}
