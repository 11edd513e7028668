/*
 * One-method callback that receives audio track change data as an AudioTrackChangedResult.
 */
package listeners;

import app.result.AudioTrackChangedResult;
import app.result.Listener;

/**
 * AudioTrackEvent.AUDIO_TRACK_CHANGED.
 */
public interface AudioTrackChangedListener extends Listener
{
	void onAudioTrackChanged(AudioTrackChangedResult result);
}
