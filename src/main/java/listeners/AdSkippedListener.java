package listeners;

import app.result.StringPairResult;
import app.result.Listener;

/**
 * AdEvent2.AD_SKIPPED.
 */
public interface AdSkippedListener extends Listener
{
	void onAdSkipped(StringPairResult result);
}
