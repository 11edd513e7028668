package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.result.BaseResult;
import app.result.EmptyResultC;
import app.result.EmptyResultD;
import app.result.StringOnlyResultB;

import listeners.DisplayCloseListener;
import listeners.DisplayOpenListener;
import listeners.ClickListener;

import player.events.DisplayEvent;

public final class DisplayEventDispatcher extends EventDispatcher
{
    public DisplayEventDispatcher(Handler handler)
    {
        super(handler);
    }

    @Override
    final void dispatchEvent(Enum event, Set listeners, BaseResult baseResult)
    {
        // Ordinal 0 carries EmptyResultD and ordinal 1 EmptyResultC, in DisplayEvent declaration
        // order.
        switch (((DisplayEvent) event).ordinal()) {
            case 0:
                // A result of another type throws ClassCastException on the handler's thread.
                EmptyResultD emptyResultD = (EmptyResultD) baseResult;

                for (Object listener : listeners) {
                    ((DisplayOpenListener) listener).onDisplayOpen(emptyResultD);
                }
                break;
            case 1:
                EmptyResultC emptyResultC = (EmptyResultC) baseResult;

                for (Object listener : listeners) {
                    ((DisplayCloseListener) listener).onDisplayClose(emptyResultC);
                }
                break;
            case 2:
                StringOnlyResultB stringOnlyResultB = (StringOnlyResultB) baseResult;

                for (Object listener : listeners) {
                    ((ClickListener) listener).onClick(stringOnlyResultB);
                }
        }
    }
}
