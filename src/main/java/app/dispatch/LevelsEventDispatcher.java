/*
 * Routes quality-level results. LevelsEvent ordinal 0 sends a ListCountResult to LevelsListener,
 * ordinal 1 a CountResult to LevelsChangedListener, and ordinal 2 a ProviderIndexResult to
 * VisualQualityListener. Each branch casts the result once and then calls every listener in the
 * set in iteration order.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.result.BaseResult;
import app.result.CountResult;
import app.result.ListCountResult;
import app.result.ProviderIndexResult;

import listeners.LevelsChangedListener;
import listeners.LevelsListener;
import listeners.VisualQualityListener;

import player.events.LevelsEvent;

public final class LevelsEventDispatcher extends EventDispatcher
{
    public LevelsEventDispatcher(Handler handler)
    {
        super(handler);
    }

    @Override
    final void dispatchEvent(Enum event, Set listeners, BaseResult baseResult)
    {
        // Ordinals 0 to 2 follow LevelsEvent declaration order. Reordering the enum reroutes
        // results.
        switch (((LevelsEvent) event).ordinal()) {
            case 0:
                // The posted result must be ListCountResult for ordinal 0, or the cast throws on
                // the handler's thread.
                ListCountResult listCountResult = (ListCountResult) baseResult;

                // An empty set skips the loop, but the cast above has already run, so a wrong
                // result type still throws.
                for (Object listener : listeners) {
                    ((LevelsListener) listener).onLevels(listCountResult);
                }
                break;
            case 1:
                // A null result passes the cast, and each LevelsChangedListener receives null.
                CountResult countResult = (CountResult) baseResult;

                for (Object listener : listeners) {
                    ((LevelsChangedListener) listener).onLevelsChanged(countResult);
                }
                break;
            case 2:
                ProviderIndexResult providerIndexResult = (ProviderIndexResult) baseResult;

                // ProviderIndexResult listeners must implement VisualQualityListener, which
                // registration checks against the event's declared class.
                for (Object listener : listeners) {
                    ((VisualQualityListener) listener).onVisualQuality(providerIndexResult);
                }
        }
    }
}
