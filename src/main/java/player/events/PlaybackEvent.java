package player.events;

import listeners.BufferListener;
import listeners.CompleteListener;
import listeners.ErrorListener;
import listeners.FirstFrameListener;
import listeners.IdleListener;
import listeners.PauseListener;
import listeners.PlayListener;
import listeners.PlaybackRateChangedListener;
import listeners.WarningListener;

/**
 * Playback state has changed.
 */
public enum PlaybackEvent implements EventType
{
	/**
	 * Playback started.
	 */
	PLAY("play", PlayListener.class),
	/**
	 * Playback paused.
	 */
	PAUSE("pause", PauseListener.class),
	/**
	 * The player is buffering.
	 */
	BUFFER("buffer", BufferListener.class),
	/**
	 * The player is idle.
	 */
	IDLE("idle", IdleListener.class),
	/**
	 * End of file reached.
	 */
	COMPLETE("complete", CompleteListener.class),
	/**
	 * The player started playing for the first time after a new video was loaded.
	 */
	FIRST_FRAME("firstFrame", FirstFrameListener.class),
	/**
	 * There was an error during video playback.
	 */
	ERROR("error", ErrorListener.class),
	/**
	 * The player encountered a non-fatal error.
	 */
	WARNING("warning", WarningListener.class),
	/**
	 * The playback rate was changed.
	 */
	PLAYBACK_RATE_CHANGED("playbackRateChanged", PlaybackRateChangedListener.class);
	
	/**
	 * "play" is also the name of MediaEvent.PLAY, so name strings overlap between the two enums.
	 * "error" and "warning" are separate from AdvertisingEvent's "adError" and "adWarning".
	 */
	private String name;
	private Class eventClass;
	
	/**
	 * The listener classes differ per constant, e.g. PLAY uses PlayListener.class and
	 * PAUSE uses PauseListener.class.
	 */
	private PlaybackEvent(String name, Class eventClass)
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
		// Returns FirstFrameListener.class for FIRST_FRAME.
		return eventClass;
	}
}
