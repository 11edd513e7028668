/*
 * One-method callback receiving controls data as a ControlsResult.
 */
package listeners;

import app.result.ControlsResult;
import app.result.Listener;

/**
 * ControlsEvent.CONTROLS.
 */
public interface ControlsListener extends Listener
{
	void onControls(ControlsResult result);
}
