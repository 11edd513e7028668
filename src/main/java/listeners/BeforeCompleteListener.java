package listeners;

import app.result.EmptyResultE;
import app.result.Listener;

/**
 * AdEvent2.BEFORE_COMPLETE.
 */
public interface BeforeCompleteListener extends Listener
{
	void onBeforeComplete(EmptyResultE result);
}
