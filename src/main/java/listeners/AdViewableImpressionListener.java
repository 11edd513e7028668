package listeners;

import app.result.AdScheduleResult;
import app.result.Listener;

/**
 * AdEvent2.AD_VIEWABLE_IMPRESSION.
 */
public interface AdViewableImpressionListener extends Listener
{
	void onAdViewableImpression(AdScheduleResult result);
}
