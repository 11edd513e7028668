/*
 * One-method callback receiving ad-break-end data as an IndexedResult.
 */
package listeners;

import app.result.IndexedResult;
import app.result.Listener;

/**
 * AdvertisingEvent.AD_BREAK_END.
 */
public interface AdBreakEndListener extends Listener
{
	void onAdBreakEnd(IndexedResult result);
}
