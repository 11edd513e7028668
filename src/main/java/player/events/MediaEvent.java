/*
 * Declares media open, close and play events, each bound to its own listener class through the
 * constructor.
 */
package player.events;

import listeners.MediaCloseListener;
import listeners.MediaOpenListener;
import listeners.MediaPlayListener;

/**
 * Something has been opened, closed or played.
 */
public enum MediaEvent implements EventType
{
	/**
	 * Opened.
	 */
	OPEN("open", MediaOpenListener.class),
	/**
	 * Closed.
	 */
	CLOSE("close", MediaCloseListener.class),
	/**
	 * Played.
	 */
	PLAY("play", MediaPlayListener.class);

	/**
	 * "open" and "close" repeat DisplayEvent and OpenCloseEvent names, and "play" repeats
	 * PlaybackEvent.PLAY, so lookups by name must also consider which enum type they search.
	 */
	private String name;
	private Class eventClass;

	private MediaEvent(String name, Class eventClass)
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
