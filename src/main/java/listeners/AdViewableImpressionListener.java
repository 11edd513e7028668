/*
 * One-method callback that receives viewable ad impression data as an AdScheduleResult.
 */
package listeners;

import app.result.AdScheduleResult;
import app.result.Listener;

/**
 * AdvertisingEvent.AD_VIEWABLE_IMPRESSION.
 */
public interface AdViewableImpressionListener extends Listener
{
	void onAdViewableImpression(AdScheduleResult result);
}
