/*
 * One-method callback receiving the audio track list as an ItemsOnlyResult.
 */
package listeners;

import app.result.ItemsOnlyResult;
import app.result.Listener;

/**
 * AudioTrackEvent.AUDIO_TRACKS.
 */
public interface AudioTracksListener extends Listener
{
	void onAudioTracks(ItemsOnlyResult result);
}
