/*
 * One-method callback receiving setup-ready data as a DoubleOnlyResult.
 */
package listeners;

import app.result.DoubleOnlyResult;
import app.result.Listener;

/**
 * SetupEvent.READY.
 */
public interface ReadyListener extends Listener
{
	void onReady(DoubleOnlyResult result);
}
