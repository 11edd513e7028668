/*
 * One-method callback receiving ad click data as a NamedTextResult.
 */
package listeners;

import app.result.NamedTextResult;
import app.result.Listener;

/**
 * AdvertisingEvent.AD_CLICK.
 */
public interface AdClickListener extends Listener
{
	void onAdClick(NamedTextResult result);
}
