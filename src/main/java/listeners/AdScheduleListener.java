/*
 * One-method callback receiving ad schedule data as a NamedEntriesResult.
 */
package listeners;

import app.result.NamedEntriesResult;
import app.result.Listener;

/**
 * AdvertisingEvent.AD_SCHEDULE.
 */
public interface AdScheduleListener extends Listener
{
	void onAdSchedule(NamedEntriesResult result);
}
