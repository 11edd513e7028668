/*
 * Callback interface whose one method takes an Event.
 */
package ads.event;

public interface EventListener {
    void dispatch(Event event);
}
