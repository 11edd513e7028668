/*
 * One-method callback receiving ad error data as a NameResult.
 */
package listeners;

import app.result.NameResult;
import app.result.Listener;

/**
 * AdvertisingEvent.AD_ERROR.
 */
public interface AdErrorListener extends Listener
{
	void onAdError(NameResult result);
}
