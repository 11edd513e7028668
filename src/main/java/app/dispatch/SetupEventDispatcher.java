/*
 * Routes setup results. SetupEvent ordinal 0 hands an app.media.MediaEvent, cast from the posted
 * result, to MediaEventListener. Ordinal 1 sends a DoubleOnlyResult to ReadyListener, and ordinal
 * 2 a NamedCountResult to SetupErrorListener. Each branch casts once, then calls every listener in
 * the set.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.media.MediaEvent;
import app.media.MediaEventListener;

import app.result.BaseResult;
import app.result.DoubleOnlyResult;
import app.result.NamedCountResult;

import listeners.ReadyListener;
import listeners.SetupErrorListener;

import player.events.SetupEvent;

public final class SetupEventDispatcher extends EventDispatcher
{
    public SetupEventDispatcher(Handler handler)
    {
        super(handler);
    }

    @Override
    final void dispatchEvent(Enum event, Set listeners, BaseResult baseResult)
    {
        // Cases follow SetupEvent declaration order, and any other ordinal delivers nothing.
        // Reordering the enum would send results to the wrong listeners.
        switch (((SetupEvent) event).ordinal()) {
            case 0:
                // A result of another type throws ClassCastException inside the posted task, on
                // the handler's thread.
                MediaEvent mediaEvent = (MediaEvent) baseResult;

                for (Object listener : listeners) {
                    ((MediaEventListener) listener).onMediaEvent(mediaEvent);
                }
                break;
            case 1:
                DoubleOnlyResult doubleOnlyResult = (DoubleOnlyResult) baseResult;

                // An empty set skips the loop. A listener that is not a ReadyListener throws after
                // the earlier ones were called.
                for (Object listener : listeners) {
                    ((ReadyListener) listener).onReady(doubleOnlyResult);
                }
                break;
            case 2:
                NamedCountResult namedCountResult = (NamedCountResult) baseResult;

                // A setup error posted with null passes the cast, and each SetupErrorListener
                // receives null.
                for (Object listener : listeners) {
                    ((SetupErrorListener) listener).onSetupError(namedCountResult);
                }
        }
    }
}
