package listeners;

import app.result.SimpleResultY;
import app.result.Listener;

/**
 * OpenCloseEvent.OPEN.
 */
public interface OpenListener extends Listener
{
	void onOpen(SimpleResultY result);
}
