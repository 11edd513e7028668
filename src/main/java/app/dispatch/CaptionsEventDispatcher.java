/*
 * Turns a posted captions result into listener calls. The CaptionsEvent ordinal picks one of three
 * result types, the result is cast to it, and every listener in the set is called through the
 * matching listener interface. Ordinals beyond 2 fall through the switch and deliver nothing.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.result.BaseResult;
import app.result.CaptionsChangedResult;
import app.result.ItemsResult;
import app.result.ListOnlyResult;

import listeners.CaptionTextListener;
import listeners.CaptionsChangedListener;
import listeners.CaptionsListListener;

import player.events.CaptionsEvent;

/**
 * Delivers CaptionsEvent results.
 */
public final class CaptionsEventDispatcher extends EventDispatcher
{
    public CaptionsEventDispatcher(Handler handler)
    {
        super(handler);
    }

    @Override
    final void dispatchEvent(Enum event, Set listeners, BaseResult baseResult)
    {
        // Cases follow CaptionsEvent declaration order.
        switch (((CaptionsEvent) event).ordinal()) {
            case 0:
                ItemsResult itemsResult = (ItemsResult) baseResult;

                // An empty listener set delivers nothing, and a null result passes the cast so
                // each listener receives null.
                for (Object listener : listeners) {
                    ((CaptionsListListener) listener).onCaptionsList(itemsResult);
                }
                break;
            case 1:
                CaptionsChangedResult captionsChangedResult = (CaptionsChangedResult) baseResult;

                for (Object listener : listeners) {
                    ((CaptionsChangedListener) listener).onCaptionsChanged(captionsChangedResult);
                }
                break;
            case 2:
                ListOnlyResult listOnlyResult = (ListOnlyResult) baseResult;

                // Caption text arrives as a ListOnlyResult and is handed to CaptionTextListener.
                // Any other kind of listener in this set throws ClassCastException.
                for (Object listener : listeners) {
                    ((CaptionTextListener) listener).onCaptionText(listOnlyResult);
                }
        }
    }
}
