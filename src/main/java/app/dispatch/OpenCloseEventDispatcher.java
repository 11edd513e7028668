/*
 * Routes open and close results. The OpenCloseEvent ordinal picks either OpenResult with
 * OpenListener or CloseResult with CloseListener. The result is cast once and each listener in the
 * set is called in turn. Other ordinals deliver nothing.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.result.BaseResult;
import app.result.CloseResult;
import app.result.OpenResult;

import listeners.CloseListener;
import listeners.OpenListener;

import player.events.OpenCloseEvent;

public final class OpenCloseEventDispatcher extends EventDispatcher
{
    public OpenCloseEventDispatcher(Handler handler)
    {
        super(handler);
    }

    @Override
    final void dispatchEvent(Enum event, Set listeners, BaseResult baseResult)
    {
        // Ordinal 0 carries OpenResult and ordinal 1 CloseResult, in OpenCloseEvent
        // declaration order.
        switch (((OpenCloseEvent) event).ordinal()) {
            case 0:
                // A result of the other type throws ClassCastException on the handler's thread.
                OpenResult openResult = (OpenResult) baseResult;

                for (Object listener : listeners) {
                    ((OpenListener) listener).onOpen(openResult);
                }
                break;
            case 1:
                CloseResult closeResult = (CloseResult) baseResult;

                // An empty set skips the loop. A listener of the wrong interface throws after the
                // earlier ones were called.
                for (Object listener : listeners) {
                    ((CloseListener) listener).onClose(closeResult);
                }
        }
    }
}
