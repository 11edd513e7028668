/*
 * One-method callback receiving before-play data as a BeforePlayResult.
 */
package listeners;

import app.result.BeforePlayResult;
import app.result.Listener;

/**
 * AdvertisingEvent.BEFORE_PLAY.
 */
public interface BeforePlayListener extends Listener
{
	void onBeforePlay(BeforePlayResult result);
}
