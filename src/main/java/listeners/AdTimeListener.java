package listeners;

import app.result.RangeDetailResult;
import app.result.Listener;

/**
 * AdEvent2.AD_TIME.
 */
public interface AdTimeListener extends Listener
{
	void onAdTime(RangeDetailResult result);
}
