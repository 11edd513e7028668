package listeners;

import app.result.ConfigDetailsResult;
import app.result.Listener;

/**
 * AdEvent2.AD_IMPRESSION.
 */
public interface AdImpressionListener extends Listener
{
	void onAdImpression(ConfigDetailsResult result);
}
