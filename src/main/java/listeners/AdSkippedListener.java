/*
 * One-method callback receiving ad skip data as a StringPairResult.
 */
package listeners;

import app.result.StringPairResult;
import app.result.Listener;

/**
 * AdvertisingEvent.AD_SKIPPED.
 */
public interface AdSkippedListener extends Listener
{
	void onAdSkipped(StringPairResult result);
}
