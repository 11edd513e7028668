/*
 * One-method callback that receives the changed playback rate as a DoubleValueResult.
 */
package listeners;

import app.result.DoubleValueResult;
import app.result.Listener;

/**
 * PlaybackEvent.PLAYBACK_RATE_CHANGED.
 */
public interface PlaybackRateChangedListener extends Listener
{
	void onPlaybackRateChanged(DoubleValueResult result);
}
