/*
 * One-method callback receiving playback error data as an ErrorResult.
 */
package listeners;

import app.result.ErrorResult;
import app.result.Listener;

/**
 * PlaybackEvent.ERROR.
 */
public interface ErrorListener extends Listener
{
	void onError(ErrorResult result);
}
