/*
 * One-method callback receiving ad time data as a RangeDetailResult.
 */
package listeners;

import app.result.RangeDetailResult;
import app.result.Listener;

/**
 * AdvertisingEvent.AD_TIME.
 */
public interface AdTimeListener extends Listener
{
	void onAdTime(RangeDetailResult result);
}
