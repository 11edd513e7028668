package player.events;

import listeners.MuteListener;
import listeners.VolumeListener;

/**
 * Volume level has changed, or the player has been muted/unmuted.
 */
public enum VolumeEvent implements EventType
{
	/**
	 * The player has been muted or unmuted.
	 */
	MUTE("mute", MuteListener.class),
	/**
	 * The player's volume level has changed.
	 */
	VOLUME("volume", VolumeListener.class);

	/**
	 * MUTE covers both muting and unmuting under one name; VOLUME covers level changes.
	 */
	private String name;
	private Class eventClass;

	private VolumeEvent(String name, Class eventClass)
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
		// Returns MuteListener.class for MUTE.
		return eventClass;
	}
}
