package listeners;

import app.result.SimpleIntResult;
import app.result.Listener;

/**
 * PlaybackEvent.PLAY.
 */
public interface PlayerEventListener2 extends Listener
{
	void onSimpleIntResult(SimpleIntResult result);
}
