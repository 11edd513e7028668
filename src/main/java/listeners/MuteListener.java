package listeners;

import app.result.FlagResultB;
import app.result.Listener;

/**
 * VolumeEvent.MUTE.
 */
public interface MuteListener extends Listener
{
	void onMute(FlagResultB result);
}
