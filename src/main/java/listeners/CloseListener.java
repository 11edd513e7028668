/*
 * One-method callback receiving close data as a CloseResult.
 */
package listeners;

import app.result.CloseResult;
import app.result.Listener;

/**
 * OpenCloseEvent.CLOSE.
 */
public interface CloseListener extends Listener
{
	void onClose(CloseResult result);
}
