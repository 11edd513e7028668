/*
 * One-method callback receiving ad metadata as a DetailedConfigResult.
 */
package listeners;

import app.result.DetailedConfigResult;
import app.result.Listener;

/**
 * AdvertisingEvent.AD_META.
 */
public interface AdMetaListener extends Listener
{
	void onAdMeta(DetailedConfigResult result);
}
