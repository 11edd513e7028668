/*
 * One-method callback receiving ad completion data as an IdResult.
 */
package listeners;

import app.result.IdResult;
import app.result.Listener;

/**
 * AdvertisingEvent.AD_COMPLETE.
 */
public interface AdCompleteListener extends Listener
{
	void onAdComplete(IdResult result);
}
