package player.events;

import listeners.AudioTrackChangedListener;
import listeners.AudioTracksListener;

/**
 * The list of available audio tracks has loaded, or the active track has changed.
 */
public enum AudioTrackEvent implements EventType
{
	/**
	 * Both names are matched by string, so "audioTracks" and "audioTrackChanged" must stay exactly
	 * as written.
	 */
	AUDIO_TRACKS("audioTracks", AudioTracksListener.class),
	AUDIO_TRACK_CHANGED("audioTrackChanged", AudioTrackChangedListener.class);

	private String name;
	private Class eventClass;

	private AudioTrackEvent(String name, Class eventClass)
	{
		this.name = name;
		this.eventClass = eventClass;
	}

	@Override public final String getName()
	{
		return name;
	}

	/**
	 * Returns AudioTracksListener.class for AUDIO_TRACKS.
	 */
	@Override public final Class getEventClass()
	{
		return eventClass;
	}
}
