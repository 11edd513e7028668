package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.result.BaseResult;
import app.result.FlagIntResult;
import app.result.NamedItemsResult;
import app.result.StringOnlyResult;

import app.listener.FlagIntListener;
import app.listener.NamedItemsListener;
import app.listener.StringOnlyListener;

import player.events.MediaEvent;

public final class TrackEventDispatcher extends EventDispatcher
{
    public TrackEventDispatcher(Handler handler)
    {
        super(handler);
    }

    @Override
    final void dispatchEvent(Enum event, Set listeners, BaseResult baseResult)
    {
        // Switches on player.events.MediaEvent, not the app.media.MediaEvent used by
        // PlaybackEventDispatcher. Cases follow its declaration order.
        switch (((MediaEvent) event).ordinal()) {
            case 0:
                // A result of another type throws ClassCastException on the handler's thread.
                NamedItemsResult namedItemsResult = (NamedItemsResult) baseResult;

                for (Object listener : listeners) {
                    ((NamedItemsListener) listener).onNamedItems(namedItemsResult);
                }
                break;
            case 1:
                StringOnlyResult stringOnlyResult = (StringOnlyResult) baseResult;

                for (Object listener : listeners) {
                    ((StringOnlyListener) listener).onStringOnly(stringOnlyResult);
                }
                break;
            case 2:
                FlagIntResult flagIntResult = (FlagIntResult) baseResult;

                for (Object listener : listeners) {
                    ((FlagIntListener) listener).onFlagInt(flagIntResult);
                }
        }
    }
}
