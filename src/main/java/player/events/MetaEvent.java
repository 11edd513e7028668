package player.events;

import listeners.MetaListener;
import listeners.MetadataCueParsedListener;

/**
 * Metadata cues from the internal player or internal players have changed.
 */
public enum MetaEvent implements EventType
{
	/**
	 * Metadata cues from the internal player or internal players have changed.
	 */
	META("meta", MetaListener.class),
	/**
	 * A metadata cue has been parsed.
	 */
	METADATA_CUE_PARSED("metadataCueParsed", MetadataCueParsedListener.class);

	/**
	 * META reports changed cues and METADATA_CUE_PARSED reports one parsed cue; the two are
	 * registered under separate names.
	 */
	private String name;
	private Class eventClass;

	private MetaEvent(String name, Class eventClass)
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
		// Returns MetadataCueParsedListener.class for METADATA_CUE_PARSED.
		return eventClass;
	}
}
