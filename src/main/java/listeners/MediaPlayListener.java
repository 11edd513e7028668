/*
 * One-method callback receiving media play data as a FlagIntResult.
 */
package listeners;

import app.result.FlagIntResult;
import app.result.Listener;

/**
 * MediaEvent.PLAY.
 */
public interface MediaPlayListener extends Listener
{
	void onMediaPlay(FlagIntResult result);
}
