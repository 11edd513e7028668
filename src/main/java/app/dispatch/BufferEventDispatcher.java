/*
 * Routes buffer-change results to the BufferChangeListener instances registered for the first
 * BufferEvent constant, on the handler thread that EventDispatcher.postEvent posts to; any other
 * ordinal matches no case and is ignored.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.result.BaseResult;
import app.result.BufferChangeResult;

import listeners.BufferChangeListener;

import player.events.BufferEvent;

/**
 * Delivers BufferEvent results.
 */
public final class BufferEventDispatcher extends EventDispatcher
{
    public BufferEventDispatcher(Handler handler)
    {
        super(handler);
    }

    @Override
    final void dispatchEvent(Enum event, Set listeners, BaseResult baseResult)
    {
        // Cases follow BufferEvent declaration order.
        switch (((BufferEvent) event).ordinal()) {
            case 0:
                // The result is cast before the loop, so posting anything other than a
                // BufferChangeResult for ordinal 0 throws ClassCastException on the handler
                // thread.
                BufferChangeResult measuredIndexResult = (BufferChangeResult) baseResult;

                for (Object listener : listeners) {
                    ((BufferChangeListener) listener).onBufferChange(measuredIndexResult);
                }
        }
    }
}
