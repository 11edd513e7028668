/*
 * One-method callback receiving ad pause data as a TextIntResult.
 */
package listeners;

import app.result.TextIntResult;
import app.result.Listener;

/**
 * AdvertisingEvent.AD_PAUSE.
 */
public interface AdPauseListener extends Listener
{
	void onAdPause(TextIntResult result);
}
