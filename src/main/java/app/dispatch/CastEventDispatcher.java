/*
 * Delivers cast results: for CastEvent ordinal 0 the result is cast to FlagResult and each
 * listener in the set gets onCast. Any other ordinal delivers nothing, and the Handler is only
 * passed on to EventDispatcher.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.result.BaseResult;
import app.result.FlagResult;

import listeners.CastListener;

import player.events.CastEvent;

/**
 * Delivers CastEvent results.
 */
public final class CastEventDispatcher extends EventDispatcher
{
    public CastEventDispatcher(Handler handler)
    {
        super(handler);
    }

    @Override
    final void dispatchEvent(Enum event, Set listeners, BaseResult baseResult)
    {
        // Cases follow CastEvent declaration order.
        switch (((CastEvent) event).ordinal()) {
            case 0:
                FlagResult flagResult = (FlagResult) baseResult;

                for (Object listener : listeners) {
                    ((CastListener) listener).onCast(flagResult);
                }
        }
    }
}
