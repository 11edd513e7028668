/*
 * One-method callback receiving display close data as a DisplayCloseResult.
 */
package listeners;

import app.result.DisplayCloseResult;
import app.result.Listener;

/**
 * DisplayEvent.CLOSE.
 */
public interface DisplayCloseListener extends Listener
{
	void onDisplayClose(DisplayCloseResult result);
}
