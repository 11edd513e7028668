/*
 * One-method callback that receives playlist item data as an IndexedProviderResult.
 */
package listeners;

import app.result.IndexedProviderResult;
import app.result.Listener;

/**
 * PlaylistEvent.PLAYLIST_ITEM.
 */
public interface PlaylistItemListener extends Listener
{
	void onPlaylistItem(IndexedProviderResult result);
}
