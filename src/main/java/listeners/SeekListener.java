/*
 * One-method callback receiving seek data as a DoubleIdResult.
 */
package listeners;

import app.result.DoubleIdResult;
import app.result.Listener;

/**
 * SeekEvent.SEEK.
 */
public interface SeekListener extends Listener
{
	void onSeek(DoubleIdResult result);
}
