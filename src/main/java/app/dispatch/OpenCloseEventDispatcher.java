package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.result.BaseResult;
import app.result.SimpleResultX;
import app.result.SimpleResultY;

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
        // Ordinal 0 carries SimpleResultY and ordinal 1 SimpleResultX, in OpenCloseEvent
        // declaration order.
        switch (((OpenCloseEvent) event).ordinal()) {
            case 0:
                // A result of the other type throws ClassCastException on the handler's thread.
                SimpleResultY simpleResultY = (SimpleResultY) baseResult;

                for (Object listener : listeners) {
                    ((OpenListener) listener).onOpen(simpleResultY);
                }
                break;
            case 1:
                SimpleResultX simpleResultX = (SimpleResultX) baseResult;

                for (Object listener : listeners) {
                    ((CloseListener) listener).onClose(simpleResultX);
                }
        }
    }
}
