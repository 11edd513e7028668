package listeners;

import app.result.NamedTextResult;
import app.result.Listener;

/**
 * AdEvent2.AD_CLICK.
 */
public interface AdClickListener extends Listener
{
	void onAdClick(NamedTextResult result);
}
