/*
 * One-method callback receiving idle state data as an IntResult.
 */
package listeners;

import app.result.IntResult;
import app.result.Listener;

/**
 * PlaybackEvent.IDLE.
 */
public interface IdleListener extends Listener
{
	void onIdle(IntResult result);
}
