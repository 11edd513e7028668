package listeners;

import app.result.IndexedResult;
import app.result.Listener;

/**
 * AdEvent2.AD_BREAK_END.
 */
public interface AdBreakEndListener extends Listener
{
	void onAdBreakEnd(IndexedResult result);
}
