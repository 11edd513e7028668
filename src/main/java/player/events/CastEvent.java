/*
 * Declares the single cast event, which pairs the name "cast" with CastListener, and exposes both
 * through the two EventType getters.
 */
package player.events;

import listeners.CastListener;

/**
 * A cast event has occurred.
 */
public enum CastEvent implements EventType
{
	/**
	 * Cast was changed.
	 */
	CAST("cast", CastListener.class);

	/**
	 * Only the constructor assigns these two fields.
	 */
	private String name;
	private Class eventClass;

	private CastEvent(String name, Class eventClass)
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
