package player.events;

import listeners.ControlbarVisibilityListener;
import listeners.ControlsListener;
import listeners.DisplayClickListener;

/**
 * The controlbar has been shown/hidden, the display has been clicked or the player has changed controls.
 */
public enum ControlsEvent implements EventType
{
	/**
	 * The controls mode has been changed.
	 */
	CONTROLS("controls", ControlsListener.class),
	/**
	 * The player display has been clicked or tapped.
	 */
	DISPLAY_CLICK("displayClick", DisplayClickListener.class),
	/**
	 * The controlbar has been shown/hidden.
	 */
	CONTROLBAR_VISIBILITY("controlbarVisibility", ControlbarVisibilityListener.class);

	/**
	 * Lower camel case of the constant, e.g. CONTROLBAR_VISIBILITY becomes "controlbarVisibility",
	 * with "controlbar" as one word.
	 */
	private String name;
	private Class eventClass;

	private ControlsEvent(String name, Class eventClass)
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
		// Returns the listener class for the constant, e.g. DisplayClickListener.class for
		// DISPLAY_CLICK.
		return eventClass;
	}
}
