package listeners;

import app.result.EmptyResultD;
import app.result.Listener;

/**
 * DisplayEvent.OPEN.
 */
public interface DisplayOpenListener extends Listener
{
	void onDisplayOpen(EmptyResultD result);
}
