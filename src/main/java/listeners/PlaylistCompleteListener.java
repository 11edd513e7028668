package listeners;

import app.result.EmptyResultB;
import app.result.Listener;

/**
 * PlaylistEvent.PLAYLIST_COMPLETE.
 */
public interface PlaylistCompleteListener extends Listener
{
	void onPlaylistComplete(EmptyResultB result);
}
