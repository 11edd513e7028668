package listeners;

import app.result.NamedListResult;
import app.result.Listener;

/**
 * AdEvent2.AD_COMPANIONS.
 */
public interface AdCompanionsListener extends Listener
{
	void onAdCompanions(NamedListResult result);
}
