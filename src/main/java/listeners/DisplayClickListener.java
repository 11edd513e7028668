/*
 * One-method callback receiving display click data as a NoneResult.
 */
package listeners;

import app.result.NoneResult;
import app.result.Listener;

/**
 * ControlsEvent.DISPLAY_CLICK.
 */
public interface DisplayClickListener extends Listener
{
	void onDisplayClick(NoneResult result);
}
