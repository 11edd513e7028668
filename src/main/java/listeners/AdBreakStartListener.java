package listeners;

import app.result.AdBreakStartResult;
import app.result.Listener;

/**
 * AdEvent2.AD_BREAK_START.
 */
public interface AdBreakStartListener extends Listener
{
	void onAdBreakStart(AdBreakStartResult result);
}
