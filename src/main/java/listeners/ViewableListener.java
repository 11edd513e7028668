/*
 * One-method callback receiving viewability data as a FlagOnlyResult.
 */
package listeners;

import app.result.FlagOnlyResult;
import app.result.Listener;

/**
 * ViewableEvent.VIEWABLE.
 */
public interface ViewableListener extends Listener
{
	void onViewable(FlagOnlyResult result);
}
