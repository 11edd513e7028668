package listeners;

import app.result.BooleanResultAlt;
import app.result.Listener;

/**
 * ControlsEvent.CONTROLS.
 */
public interface ControlsListener extends Listener
{
	void onControls(BooleanResultAlt result);
}
