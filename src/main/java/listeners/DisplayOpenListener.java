/*
 * One-method callback receiving display open data as a DisplayOpenResult.
 */
package listeners;

import app.result.DisplayOpenResult;
import app.result.Listener;

/**
 * DisplayEvent.OPEN.
 */
public interface DisplayOpenListener extends Listener
{
	void onDisplayOpen(DisplayOpenResult result);
}
