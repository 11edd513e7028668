/*
 * One-method callback receiving mute state as a MuteResult.
 */
package listeners;

import app.result.MuteResult;
import app.result.Listener;

/**
 * VolumeEvent.MUTE.
 */
public interface MuteListener extends Listener
{
	void onMute(MuteResult result);
}
