/*
 * One-method callback receiving setup error data as a NamedCountResult.
 */
package listeners;

import app.result.NamedCountResult;
import app.result.Listener;

/**
 * SetupEvent.SETUP_ERROR.
 */
public interface SetupErrorListener extends Listener
{
	void onSetupError(NamedCountResult result);
}
