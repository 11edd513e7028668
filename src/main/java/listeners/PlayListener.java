/*
 * One-method callback receiving play data as a SimpleIntResult.
 */
package listeners;

import app.result.SimpleIntResult;
import app.result.Listener;

/**
 * PlaybackEvent.PLAY.
 */
public interface PlayListener extends Listener
{
	void onPlay(SimpleIntResult result);
}
