package listeners;

import app.result.IndexOnlyResultB;
import app.result.Listener;

/**
 * AudioTrackEvent.AUDIO_TRACK_CHANGED.
 */
public interface AudioTrackChangedListener extends Listener
{
	void onAudioTrackChanged(IndexOnlyResultB result);
}
