package player.events;

import listeners.LevelsChangedListener;
import listeners.LevelsListener;
import listeners.VisualQualityListener;

/**
 * Available bitrate level (quality) changes (or visual quality changes).
 */
public enum LevelsEvent implements EventType
{
	/**
	 * The list of available bitrate levels (quality) is loaded.
	 */
	LEVELS("levels", LevelsListener.class),
	/**
	 * The active bitrate level was changed.
	 */
	LEVELS_CHANGED("levelsChanged", LevelsChangedListener.class),
	/**
	 * The visual quality has changed.
	 */
	VISUAL_QUALITY("visualQuality", VisualQualityListener.class);
	
	/**
	 * LEVELS reports the list loading, LEVELS_CHANGED a switch of level, and VISUAL_QUALITY a
	 * change in quality seen.
	 */
	private String name;
	private Class eventClass;
	
	private LevelsEvent(String name, Class eventClass)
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
		// Returns VisualQualityListener.class for VISUAL_QUALITY.
		return eventClass;
	}
}
