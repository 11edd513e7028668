package listeners;

import app.result.EmptyResultC;
import app.result.Listener;

/**
 * DisplayEvent.CLOSE.
 */
public interface DisplayCloseListener extends Listener
{
	void onDisplayClose(EmptyResultC result);
}
