/*
 * Turns posted controls results into listener calls. The ControlsEvent ordinal selects one of
 * three result types and listener interfaces, and the result is cast once. The listeners in the
 * given set are then called in the set's iteration order. Ordinals above 2 deliver nothing.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.result.BaseResult;
import app.result.BooleanResult;
import app.result.ControlsResult;
import app.result.NoneResult;

import listeners.ControlbarVisibilityListener;
import listeners.ControlsListener;
import listeners.DisplayClickListener;

import player.events.ControlsEvent;

/**
 * Delivers ControlsEvent results.
 */
public final class ControlsEventDispatcher extends EventDispatcher
{
    public ControlsEventDispatcher(Handler handler)
    {
        super(handler);
    }

    @Override
    final void dispatchEvent(Enum event, Set listeners, BaseResult baseResult)
    {
        // Cases follow ControlsEvent declaration order.
        switch (((ControlsEvent) event).ordinal()) {
            case 0:
                ControlsResult controlsResult = (ControlsResult) baseResult;

                for (Object listener : listeners) {
                    ((ControlsListener) listener).onControls(controlsResult);
                }
                break;
            case 1:
                NoneResult noneResult = (NoneResult) baseResult;

                // A display click carries a NoneResult. A null result still reaches every
                // DisplayClickListener, because casting null succeeds.
                for (Object listener : listeners) {
                    ((DisplayClickListener) listener).onDisplayClick(noneResult);
                }
                break;
            case 2:
                BooleanResult booleanResult = (BooleanResult) baseResult;

                // A listener of the wrong interface throws ClassCastException midway, after the
                // earlier listeners in the set were called.
                for (Object listener : listeners) {
                    ((ControlbarVisibilityListener) listener).onControlbarVisibility(booleanResult);
                }
        }
    }
}
