package listeners;

import app.result.TwoTextResult;
import app.result.Listener;

/**
 * AdEvent2.AD_STARTED.
 */
public interface AdStartedListener extends Listener
{
	void onAdStarted(TwoTextResult result);
}
