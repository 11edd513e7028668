package listeners;

import app.result.TextPairResult;
import app.result.Listener;

/**
 * AdEvent2.AD_WARNING.
 */
public interface AdWarningListener extends Listener
{
	void onAdWarning(TextPairResult result);
}
