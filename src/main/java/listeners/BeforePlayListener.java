package listeners;

import app.result.EmptyResultF;
import app.result.Listener;

/**
 * AdEvent2.BEFORE_PLAY.
 */
public interface BeforePlayListener extends Listener
{
	void onBeforePlay(EmptyResultF result);
}
