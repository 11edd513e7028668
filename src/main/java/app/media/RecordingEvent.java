/*
 * Names one event type, pairing the string the event is known by with the listener interface its
 * receivers implement.
 */
package app.media;

import player.events.EventType;

/**
 * Posted by the native player, not by the page: the seekable range of the stream changed.
 */
public enum RecordingEvent implements EventType
{
	/**
	 * seekRange is what getName returns and RecordingEventListener is what getEventClass returns.
	 */
	SEEK_RANGE("seekRange", RecordingEventListener.class);

	private String name;
	private Class eventClass;

	private RecordingEvent(String name, Class eventClass)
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
		return eventClass;
	}
}
