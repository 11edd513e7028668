/*
 * One-method callback that receives ad-break-ignored data as a PairIntResult.
 */
package listeners;

import app.result.PairIntResult;
import app.result.Listener;

/**
 * AdvertisingEvent.AD_BREAK_IGNORED.
 */
public interface AdBreakIgnoredListener extends Listener
{
	void onAdBreakIgnored(PairIntResult result);
}
