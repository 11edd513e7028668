/*
 * Keeps one copy-on-write listener set per event ordinal and hands each posted result to the
 * subclass's dispatchEvent on the given Handler. addListener and removeListener check the listener
 * against the event's declared class before touching the set. postEvent captures the set object
 * and passes it to the posted runnable, so listeners added or removed before the runnable runs
 * affect that delivery. Subclasses only map ordinals to callbacks.
 */
package app.dispatch;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.result.BaseResult;
import app.result.Listener;

import player.events.EventType;

public abstract class EventDispatcher implements EventBusHandle
{
    // Listener sets keyed by the event's ordinal
    private final Map                                                                                                                                             listenersByType;
    private final Handler                                                                                                                                         handler;

    public EventDispatcher(Handler handler)
    {
        this.listenersByType = new HashMap();
        this.handler = handler;
    }

    /**
     * Throws RuntimeException when the listener lacks the class reported by
     * EventType.getEventClass; an event that is not an EventType fails the cast first.
     */
    private static void verifyListenerType(Enum event, Listener listener)
    {
        Class requiredType = ((EventType) event).getEventClass();
        if (!requiredType.isInstance(listener)) {
            throw new RuntimeException(listener.getClass().getSimpleName() + " must implement the " + requiredType.getSimpleName() + " interface!");
        }
    }

    private void ensureListenerSet(int index)
    {
        if (listenersByType.get(index) == null) {
            listenersByType.put(index, new CopyOnWriteArraySet());
        }
    }

    abstract void dispatchEvent(Enum event, Set listeners, BaseResult result);

    public final void postEvent(Enum event, BaseResult result)
    {
        Set listeners = (Set) listenersByType.get(event.ordinal());
        // A missing or empty set means nothing is scheduled on the handler.
        if (listeners != null && listeners.size() != 0) {
            handler.post(() -> EventDispatcher.this.dispatchEvent(event, listeners, result));
        }
    }

    public final boolean addListener(Enum event, Listener listener)
    {
        verifyListenerType(event, listener);
        int index = event.ordinal();
        ensureListenerSet(index);
        // ensureListenerSet has just created the entry if needed; add returns false when this
        // listener is already registered, since the set keeps one copy.
        return ((CopyOnWriteArraySet) Objects.requireNonNull(listenersByType.get(index))).add(listener);
    }

    public final boolean removeListener(Enum event, Listener listener)
    {
        verifyListenerType(event, listener);
        int index = event.ordinal();
        // This also creates an empty set for an event that was never registered, so the remove
        // returns false instead of failing on a missing entry.
        ensureListenerSet(index);
        return ((CopyOnWriteArraySet) Objects.requireNonNull(listenersByType.get(index))).remove(listener);
    }
}
