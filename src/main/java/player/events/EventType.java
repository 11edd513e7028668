/*
 * Pairs an event name string with its listener class; each event enum here implements it.
 */
package player.events;

public interface EventType
{
	public String getName();
	public Class getEventClass();
}
