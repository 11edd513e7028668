/*
 * Filters viewable results against the latest state received through onViewableChanged, which this
 * dispatcher receives by acting as a ViewabilityListener, and passes matching ones to every
 * registered ViewableListener. The comparison runs on the handler thread at delivery time, so a
 * state change between postEvent and delivery decides the outcome.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.player3.ViewabilityTracker.ViewabilityListener;

import app.result.BaseResult;
import app.result.FlagOnlyResult;

import listeners.ViewableListener;

import player.events.ViewableEvent;

public final class VisibilityEventDispatcher extends EventDispatcher implements ViewabilityListener
{
    /**
     * Holds the last value passed to onViewableChanged.
     */
    private Boolean                                                                                                                                               enabled;

    public VisibilityEventDispatcher(Handler handler)
    {
        super(handler);
        // Until onViewableChanged is called, every ViewableEvent result is dropped.
        this.enabled = null;
    }

    @Override
    public final void onViewableChanged(boolean on)
    {
        this.enabled = on;
    }

    @Override
    final void dispatchEvent(Enum event, Set listeners, BaseResult baseResult)
    {
        switch (((ViewableEvent) event).ordinal()) {
            case 0:
                FlagOnlyResult flagOnlyResult = (FlagOnlyResult) baseResult;
                // Only deliver once the state is known and the result matches it
                if (this.enabled == null || flagOnlyResult.isFlag() != this.enabled) {
                    // For example, with enabled true, a result whose flag is false returns here
                    // and reaches no listener.
                    return;
                }

                for (Object listener : listeners) {
                    ((ViewableListener) listener).onViewable(flagOnlyResult);
                }
        }
    }
}
