/*
 * One-method callback receiving open data as an OpenResult.
 */
package listeners;

import app.result.OpenResult;
import app.result.Listener;

/**
 * OpenCloseEvent.OPEN.
 */
public interface OpenListener extends Listener
{
	void onOpen(OpenResult result);
}
