package listeners;

import app.result.StringOnlyResultB;
import app.result.Listener;

/**
 * DisplayEvent.CLICK.
 */
public interface ClickListener extends Listener
{
	void onClick(StringOnlyResultB result);
}
