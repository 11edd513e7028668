/*
 * One-method callback receiving ad impression data as a ConfigDetailsResult.
 */
package listeners;

import app.result.ConfigDetailsResult;
import app.result.Listener;

/**
 * AdvertisingEvent.AD_IMPRESSION.
 */
public interface AdImpressionListener extends Listener
{
	void onAdImpression(ConfigDetailsResult result);
}
