/*
 * One-method callback receiving media open data as a NamedItemsResult.
 */
package listeners;

import app.result.NamedItemsResult;
import app.result.Listener;

/**
 * MediaEvent.OPEN.
 */
public interface MediaOpenListener extends Listener
{
	void onMediaOpen(NamedItemsResult result);
}
