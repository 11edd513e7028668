/*
 * One-method callback that receives before-complete data as a BeforeCompleteResult.
 */
package listeners;

import app.result.BeforeCompleteResult;
import app.result.Listener;

/**
 * AdvertisingEvent.BEFORE_COMPLETE.
 */
public interface BeforeCompleteListener extends Listener
{
	void onBeforeComplete(BeforeCompleteResult result);
}
