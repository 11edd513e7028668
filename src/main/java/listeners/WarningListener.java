/*
 * One-method callback receiving warning data as an ErrorMessageResult.
 */
package listeners;

import app.result.ErrorMessageResult;
import app.result.Listener;

/**
 * PlaybackEvent.WARNING.
 */
public interface WarningListener extends Listener
{
	void onWarning(ErrorMessageResult result);
}
