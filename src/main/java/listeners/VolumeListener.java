/*
 * One-method callback receiving volume data as an IndexOnlyResult.
 */
package listeners;

import app.result.IndexOnlyResult;
import app.result.Listener;

/**
 * VolumeEvent.VOLUME.
 */
public interface VolumeListener extends Listener
{
	void onVolume(IndexOnlyResult result);
}
