package player.events;

import listeners.CaptionTextListener;
import listeners.CaptionsChangedListener;
import listeners.CaptionsListListener;

/**
 * Captions are loaded, the active caption track changed or caption text was changed.
 */
public enum CaptionsEvent implements EventType
{
	/**
	 * The list of available captions tracks have loaded.
	 */
	CAPTIONS_LIST("captionsList", CaptionsListListener.class),
	/**
	 * A different captions track was selected.
	 */
	CAPTIONS_CHANGED("captionsChanged", CaptionsChangedListener.class),
	/**
	 * The caption text has been changed.
	 */
	CAPTION_TEXT("captionText", CaptionTextListener.class);

	/**
	 * Singular "captionText" next to plural "captionsList" and "captionsChanged"; each string
	 * follows its own constant name, not a shared prefix.
	 */
	private String name;
	private Class eventClass;

	private CaptionsEvent(String name, Class eventClass)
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
		// Returns the listener class for the constant, e.g. CaptionTextListener.class for
		// CAPTION_TEXT.
		return eventClass;
	}
}
