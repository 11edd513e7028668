package player.events;

import listeners.ViewableListener;

/**
 * The player has gone out of view or came back into view.
 */
public enum ViewableEvent implements EventType
{
	/**
	 * The only constant; one name covers the player going out of view and coming back.
	 */
	VIEWABLE("viewable", ViewableListener.class);

	private String name;
	private Class eventClass;

	private ViewableEvent(String name, Class eventClass)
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
		// Always ViewableListener.class.
		return eventClass;
	}
}
