/*
 * Delivers fullscreen results. Each listener in the given set is cast to FullscreenListener and
 * called with the same FullscreenResult, in the set's iteration order. The Handler is only passed
 * on to EventDispatcher.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.result.BaseResult;
import app.result.FullscreenResult;

import listeners.FullscreenListener;

import player.events.FullscreenEvent;

public final class FullscreenEventDispatcher extends EventDispatcher
{
    public FullscreenEventDispatcher(Handler handler)
    {
        super(handler);
    }

    @Override
    final void dispatchEvent(Enum event, Set listeners, BaseResult baseResult)
    {
        // Only FullscreenEvent ordinal 0 is handled, and other constants are ignored.
        switch (((FullscreenEvent) event).ordinal()) {
            case 0:
                // Posting anything but FullscreenResult throws ClassCastException on the handler's
                // thread.
                FullscreenResult fullscreenResult = (FullscreenResult) baseResult;

                // An empty set delivers nothing. A listener of another interface throws after the
                // ones before it have run.
                for (Object listener : listeners) {
                    ((FullscreenListener) listener).onFullscreen(fullscreenResult);
                }
        }
    }
}
