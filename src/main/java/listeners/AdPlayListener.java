/*
 * One-method callback receiving ad play data as an IndexedTextResult.
 */
package listeners;

import app.result.IndexedTextResult;
import app.result.Listener;

/**
 * AdvertisingEvent.AD_PLAY.
 */
public interface AdPlayListener extends Listener
{
	void onAdPlay(IndexedTextResult result);
}
