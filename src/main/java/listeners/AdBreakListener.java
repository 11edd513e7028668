package listeners;

import app.result.IndexedProviderResult;
import app.result.Listener;

/**
 * PlaylistEvent.PLAYLIST_ITEM.
 */
public interface AdBreakListener extends Listener
{
	void onIndexedProvider(IndexedProviderResult result);
}
