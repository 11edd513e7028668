package listeners;

import app.result.SimpleResultX;
import app.result.Listener;

/**
 * OpenCloseEvent.CLOSE.
 */
public interface CloseListener extends Listener
{
	void onClose(SimpleResultX result);
}
