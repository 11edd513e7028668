/*
 * One-method callback that receives control bar visibility as a BooleanResult.
 */
package listeners;

import app.result.BooleanResult;
import app.result.Listener;

/**
 * ControlsEvent.CONTROLBAR_VISIBILITY.
 */
public interface ControlbarVisibilityListener extends Listener
{
	void onControlbarVisibility(BooleanResult result);
}
