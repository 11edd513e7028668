/*
 * One-method callback receiving playback completion as an EmptyResult.
 */
package listeners;

import app.result.EmptyResult;
import app.result.Listener;

/**
 * PlaybackEvent.COMPLETE.
 */
public interface CompleteListener extends Listener
{
	void onComplete(EmptyResult result);
}
