/*
 * Receives the seekable window of each seek range event as a RecordingInfo.
 */
package app.media;

import app.result.Listener;

/**
 * RecordingEvent.SEEK_RANGE.
 */
public interface RecordingEventListener extends Listener
{
	void onRecording(RecordingInfo result);
}
