/*
 * One-method callback that receives each fanned-out list as a ListResult.
 */
package listeners;

import app.result.ListResult;
import app.result.Listener;

/**
 * Receives the list that app.player.ListenerSet fans out.
 */
public interface ResultListener extends Listener
{
	void onResult(ListResult result);
}
