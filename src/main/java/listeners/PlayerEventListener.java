package listeners;

import app.result.RangeResult;
import app.result.Listener;

/**
 * PlaybackEvent.PAUSE.
 */
public interface PlayerEventListener extends Listener
{
	void onRange(RangeResult result);
}
