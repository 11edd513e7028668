package player.events;

import listeners.SeekListener;
import listeners.SeekedListener;
import listeners.TimeListener;

/**
 * Current playback position has changed, either due to seeking or normal playback.
 */
public enum SeekEvent implements EventType
{
	/**
	 * A seek action has started.
	 */
	SEEK("seek", SeekListener.class),
	/**
	 * A seek action has finished.
	 */
	SEEKED("seeked", SeekedListener.class),
	/**
	 * The playhead is moving.
	 */
	TIME("time", TimeListener.class);

	/**
	 * TIME sits here because the playhead moves in normal playback too, not only when seeking.
	 */
	private String name;
	private Class eventClass;

	private SeekEvent(String name, Class eventClass)
	{
		this.name = name;
		this.eventClass = eventClass;
	}

	@Override public final String getName()
	{
		return name;
	}

	@Override public final Class getEventClass()
	{
		// Returns TimeListener.class for TIME.
		return eventClass;
	}
}
