package listeners;

import app.result.RangeTextResult;
import app.result.Listener;

/**
 * AdEvent2.AD_REQUEST.
 */
public interface AdRequestListener extends Listener
{
	void onAdRequest(RangeTextResult result);
}
