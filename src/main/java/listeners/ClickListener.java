/*
 * One-method callback receiving display click data as a ClickResult.
 */
package listeners;

import app.result.ClickResult;
import app.result.Listener;

/**
 * DisplayEvent.CLICK.
 */
public interface ClickListener extends Listener
{
	void onClick(ClickResult result);
}
