/*
 * One-method callback receiving cast data as a FlagResult.
 */
package listeners;

import app.result.FlagResult;
import app.result.Listener;

/**
 * CastEvent.CAST.
 */
public interface CastListener extends Listener
{
	void onCast(FlagResult result);
}
