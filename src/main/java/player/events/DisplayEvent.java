/*
 * Declares display open, close and click events, each pairing a name string with its own listener
 * class, which is read back through EventType.
 */
package player.events;

import listeners.ClickListener;
import listeners.DisplayCloseListener;
import listeners.DisplayOpenListener;

/**
 * Something has been opened, closed or clicked.
 */
public enum DisplayEvent implements EventType
{
	/**
	 * Opened.
	 */
	OPEN("open", DisplayOpenListener.class),
	/**
	 * Closed.
	 */
	CLOSE("close", DisplayCloseListener.class),
	/**
	 * Clicked.
	 */
	CLICK("click", ClickListener.class);

	/**
	 * "open" and "close" are also the names used in MediaEvent and OpenCloseEvent, so a name alone
	 * does not identify the constant.
	 */
	private String name;
	private Class eventClass;

	private DisplayEvent(String name, Class eventClass)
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
