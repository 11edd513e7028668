package listeners;

import app.result.FlagResultAlt;
import app.result.Listener;

/**
 * FullscreenEvent.FULLSCREEN.
 */
public interface FullscreenListener extends Listener
{
	void onFullscreen(FlagResultAlt result);
}
