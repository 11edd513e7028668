/*
 * One-method callback receiving ad warning data as a TextPairResult.
 */
package listeners;

import app.result.TextPairResult;
import app.result.Listener;

/**
 * AdvertisingEvent.AD_WARNING.
 */
public interface AdWarningListener extends Listener
{
	void onAdWarning(TextPairResult result);
}
