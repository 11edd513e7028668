/*
 * One-method callback receiving media close data as a StringOnlyResult.
 */
package listeners;

import app.result.StringOnlyResult;
import app.result.Listener;

/**
 * MediaEvent.CLOSE.
 */
public interface MediaCloseListener extends Listener
{
	void onMediaClose(StringOnlyResult result);
}
