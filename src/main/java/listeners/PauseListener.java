/*
 * One-method callback receiving pause data as a RangeResult.
 */
package listeners;

import app.result.RangeResult;
import app.result.Listener;

/**
 * PlaybackEvent.PAUSE.
 */
public interface PauseListener extends Listener
{
	void onPause(RangeResult result);
}
