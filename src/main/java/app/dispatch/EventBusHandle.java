/*
 * Events are typed only as Enum, so matching a result type or listener to its event is left to the
 * implementing dispatcher.
 */
package app.dispatch;

import app.result.BaseResult;
import app.result.Listener;

/**
 * The face of an event dispatcher that components keep: post a result for an event, and add or
 * remove listeners per event constant.
 */
public interface EventBusHandle
{
    void postEvent(Enum event, BaseResult result);

    boolean addListener(Enum event, Listener listener);

    boolean removeListener(Enum event, Listener listener);
}
