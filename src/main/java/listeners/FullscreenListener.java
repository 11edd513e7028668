/*
 * One-method callback receiving fullscreen data as a FullscreenResult.
 */
package listeners;

import app.result.FullscreenResult;
import app.result.Listener;

/**
 * FullscreenEvent.FULLSCREEN.
 */
public interface FullscreenListener extends Listener
{
	void onFullscreen(FullscreenResult result);
}
