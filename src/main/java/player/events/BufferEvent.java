/*
 * Declares the player's buffer-change event, pairing the name "bufferChange" with
 * BufferChangeListener as the class handed back through EventType.
 */
package player.events;

import listeners.BufferChangeListener;

/**
 * The player's buffer has changed.
 */
public enum BufferEvent implements EventType
{
	BUFFER_CHANGE("bufferChange", BufferChangeListener.class);

	/**
	 * Set once by the constructor and returned by getName.
	 */
	private String name;
	private Class eventClass;

	private BufferEvent(String name, Class eventClass)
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
