/*
 * One-method callback receiving first frame data as a DoubleResult.
 */
package listeners;

import app.result.DoubleResult;
import app.result.Listener;

/**
 * PlaybackEvent.FIRST_FRAME.
 */
public interface FirstFrameListener extends Listener
{
	void onFirstFrame(DoubleResult result);
}
