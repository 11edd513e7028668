/*
 * Turns posted display results into listener calls. DisplayEvent ordinals 0 to 2 map to open,
 * close and click, each with its own result type and listener interface. The result is cast once
 * before the set is walked, and other ordinals deliver nothing.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.result.BaseResult;
import app.result.DisplayCloseResult;
import app.result.DisplayOpenResult;
import app.result.ClickResult;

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
        // Ordinal 0 carries DisplayOpenResult and ordinal 1 DisplayCloseResult, in DisplayEvent declaration
        // order.
        switch (((DisplayEvent) event).ordinal()) {
            case 0:
                // A result of another type throws ClassCastException on the handler's thread.
                DisplayOpenResult displayOpenResult = (DisplayOpenResult) baseResult;

                for (Object listener : listeners) {
                    ((DisplayOpenListener) listener).onDisplayOpen(displayOpenResult);
                }
                break;
            case 1:
                DisplayCloseResult displayCloseResult = (DisplayCloseResult) baseResult;

                // An empty listener set skips the loop, but the cast above still runs and still
                // throws for a wrong result type.
                for (Object listener : listeners) {
                    ((DisplayCloseListener) listener).onDisplayClose(displayCloseResult);
                }
                break;
            // Ordinal 2 carries ClickResult, so click events must be posted with that type.
            case 2:
                ClickResult clickResult = (ClickResult) baseResult;

                for (Object listener : listeners) {
                    ((ClickListener) listener).onClick(clickResult);
                }
        }
    }
}
