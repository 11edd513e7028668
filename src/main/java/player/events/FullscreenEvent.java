/*
 * Declares the fullscreen toggle event, pairing the name "fullscreen" with FullscreenListener, and
 * returns both through the EventType getters.
 */
package player.events;

import listeners.FullscreenListener;

/**
 * The player has toggled fullscreen.
 */
public enum FullscreenEvent implements EventType
{
	FULLSCREEN("fullscreen", FullscreenListener.class);

	/**
	 * Fixed per constant by the constructor.
	 */
	private String name;
	private Class eventClass;

	private FullscreenEvent(String name, Class eventClass)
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
