/*
 * Routes media results. MediaEvent ordinals 0, 1 and 2 go to the open, close and play listeners
 * with NamedItemsResult, StringOnlyResult and FlagIntResult respectively. Each branch casts the
 * result once, then calls every listener in the set in iteration order. Other ordinals deliver
 * nothing.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.result.BaseResult;
import app.result.FlagIntResult;
import app.result.NamedItemsResult;
import app.result.StringOnlyResult;

import listeners.MediaPlayListener;
import listeners.MediaOpenListener;
import listeners.MediaCloseListener;

import player.events.MediaEvent;

public final class MediaEventDispatcher extends EventDispatcher
{
    public MediaEventDispatcher(Handler handler)
    {
        super(handler);
    }

    @Override
    final void dispatchEvent(Enum event, Set listeners, BaseResult baseResult)
    {
        // Switches on player.events.MediaEvent, not the app.media.MediaEvent used by
        // SetupEventDispatcher. Cases follow its declaration order.
        switch (((MediaEvent) event).ordinal()) {
            case 0:
                // A result of another type throws ClassCastException on the handler's thread.
                NamedItemsResult namedItemsResult = (NamedItemsResult) baseResult;

                for (Object listener : listeners) {
                    ((MediaOpenListener) listener).onMediaOpen(namedItemsResult);
                }
                break;
            case 1:
                StringOnlyResult stringOnlyResult = (StringOnlyResult) baseResult;

                // A listener that is not a MediaCloseListener throws ClassCastException after the
                // earlier listeners were called.
                for (Object listener : listeners) {
                    ((MediaCloseListener) listener).onMediaClose(stringOnlyResult);
                }
                break;
            case 2:
                // Play events must be posted with a FlagIntResult. A null result reaches each
                // MediaPlayListener as null.
                FlagIntResult flagIntResult = (FlagIntResult) baseResult;

                for (Object listener : listeners) {
                    ((MediaPlayListener) listener).onMediaPlay(flagIntResult);
                }
        }
    }
}
