/*
 * Declares generic open and close events that map "open" to OpenListener and "close" to
 * CloseListener through the EventType getters.
 */
package player.events;

import listeners.CloseListener;
import listeners.OpenListener;

/**
 * Something has been opened or closed.
 */
public enum OpenCloseEvent implements EventType
{
	/**
	 * Opened.
	 */
	OPEN("open", OpenListener.class),
	/**
	 * Closed.
	 */
	CLOSE("close", CloseListener.class);

	/**
	 * These names are shared with DisplayEvent and MediaEvent, so only the enum type tells them
	 * apart.
	 */
	private String name;
	private Class eventClass;

	private OpenCloseEvent(String name, Class eventClass)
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
