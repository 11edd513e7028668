/*
 * One-method callback that receives ad-break-start data as an AdBreakStartResult.
 */
package listeners;

import app.result.AdBreakStartResult;
import app.result.Listener;

/**
 * AdvertisingEvent.AD_BREAK_START.
 */
public interface AdBreakStartListener extends Listener
{
	void onAdBreakStart(AdBreakStartResult result);
}
