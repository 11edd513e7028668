package listeners;

import app.result.NamedEntriesResult;
import app.result.Listener;

/**
 * AdEvent2.AD_SCHEDULE.
 */
public interface AdScheduleListener extends Listener
{
	void onAdSchedule(NamedEntriesResult result);
}
