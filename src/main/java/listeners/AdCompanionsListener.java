/*
 * One-method callback receiving ad companion data as a NamedListResult.
 */
package listeners;

import app.result.NamedListResult;
import app.result.Listener;

/**
 * AdvertisingEvent.AD_COMPANIONS.
 */
public interface AdCompanionsListener extends Listener
{
	void onAdCompanions(NamedListResult result);
}
