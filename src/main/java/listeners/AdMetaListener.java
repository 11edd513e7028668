package listeners;

import app.result.DetailedConfigResult;
import app.result.Listener;

/**
 * AdEvent2.AD_META.
 */
public interface AdMetaListener extends Listener
{
	void onAdMeta(DetailedConfigResult result);
}
