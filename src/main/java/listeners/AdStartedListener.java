/*
 * One-method callback receiving ad start data as a TwoTextResult.
 */
package listeners;

import app.result.TwoTextResult;
import app.result.Listener;

/**
 * AdvertisingEvent.AD_STARTED.
 */
public interface AdStartedListener extends Listener
{
	void onAdStarted(TwoTextResult result);
}
