package listeners;

import app.result.NameResult;
import app.result.Listener;

/**
 * AdEvent2.AD_ERROR.
 */
public interface AdErrorListener extends Listener
{
	void onAdError(NameResult result);
}
