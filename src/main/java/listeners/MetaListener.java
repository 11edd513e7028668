/*
 * One-method callback receiving metadata as a ConfigHolderResult.
 */
package listeners;

import app.result.ConfigHolderResult;
import app.result.Listener;

/**
 * MetaEvent.META.
 */
public interface MetaListener extends Listener
{
	void onMeta(ConfigHolderResult result);
}
