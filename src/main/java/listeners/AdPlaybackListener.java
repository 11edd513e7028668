package listeners;

import app.result.DoubleResult;
import app.result.Listener;

/**
 * PlaybackEvent.FIRST_FRAME.
 */
public interface AdPlaybackListener extends Listener
{
	void onDouble(DoubleResult result);
}
