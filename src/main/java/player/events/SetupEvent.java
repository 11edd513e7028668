package player.events;

import app.media.MediaEventListener;
import listeners.ReadyListener;
import listeners.SetupErrorListener;

/**
 * The player was set-up, ready for use or has encountered a setup error.
 */
public enum SetupEvent implements EventType
{
	/**
	 * The player was set-up.
	 */
	SETUP("setup", MediaEventListener.class),
	/**
	 * The player is ready for use.
	 */
	READY("ready", ReadyListener.class),
	/**
	 * There was an error during the player's setup process.
	 */
	SETUP_ERROR("setupError", SetupErrorListener.class);

	/**
	 * SETUP takes its listener from the media package; READY and SETUP_ERROR take theirs from
	 * listeners.
	 */
	private String name;
	private Class eventClass;

	private SetupEvent(String name, Class eventClass)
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
		// Returns MediaEventListener.class for SETUP, not a class from listeners.
		return eventClass;
	}
}
