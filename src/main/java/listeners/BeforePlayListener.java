package listeners;

import app.result.BeforePlayResult;
import app.result.Listener;

/**
 * AdEvent2.BEFORE_PLAY.
 */
public interface BeforePlayListener extends Listener
{
	void onBeforePlay(BeforePlayResult result);
}
