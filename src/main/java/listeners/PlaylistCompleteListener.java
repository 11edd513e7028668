/*
 * One-method callback that receives playlist completion data as a PlaylistCompleteResult.
 */
package listeners;

import app.result.PlaylistCompleteResult;
import app.result.Listener;

/**
 * PlaylistEvent.PLAYLIST_COMPLETE.
 */
public interface PlaylistCompleteListener extends Listener
{
	void onPlaylistComplete(PlaylistCompleteResult result);
}
