package player.events;

import listeners.PlaylistCompleteListener;
import listeners.PlaylistItemListener;
import listeners.PlaylistLoadedListener;

/**
 * Playlist loaded, item and completion events, each mapped to the listener class that receives it.
 */
public enum PlaylistEvent implements EventType
{
	/**
	 * The playlist was loaded.
	 */
	PLAYLIST("playlist", PlaylistLoadedListener.class),
	/**
	 * There was a playlist related operation.
	 */
	PLAYLIST_ITEM("playlistItem", PlaylistItemListener.class),
	/**
	 * The playlist has played to completion.
	 */
	PLAYLIST_COMPLETE("playlistComplete", PlaylistCompleteListener.class);

	/**
	 * "playlist" is the name for the loaded event, separate from "playlistComplete".
	 */
	private String name;
	private Class eventClass;

	private PlaylistEvent(String name, Class eventClass)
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
