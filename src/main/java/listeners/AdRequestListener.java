/*
 * One-method callback receiving ad request data as a RangeTextResult.
 */
package listeners;

import app.result.RangeTextResult;
import app.result.Listener;

/**
 * AdvertisingEvent.AD_REQUEST.
 */
public interface AdRequestListener extends Listener
{
	void onAdRequest(RangeTextResult result);
}
