/*
 * Routes volume results. VolumeEvent ordinal 0 sends a MuteResult to MuteListener and ordinal 1 an
 * IndexOnlyResult to VolumeListener. The result is cast once and then each listener in the set is
 * called. Other ordinals deliver nothing.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.result.BaseResult;
import app.result.MuteResult;
import app.result.IndexOnlyResult;

import listeners.MuteListener;
import listeners.VolumeListener;

import player.events.VolumeEvent;

public final class VolumeEventDispatcher extends EventDispatcher
{
    public VolumeEventDispatcher(Handler handler)
    {
        super(handler);
    }

    @Override
    final void dispatchEvent(Enum event, Set listeners, BaseResult baseResult)
    {
        // Ordinal 0 carries MuteResult and ordinal 1 IndexOnlyResult, in VolumeEvent declaration
        // order.
        switch (((VolumeEvent) event).ordinal()) {
            case 0:
                // A result of another type throws ClassCastException on the handler's thread.
                MuteResult muteResult = (MuteResult) baseResult;

                for (Object listener : listeners) {
                    ((MuteListener) listener).onMute(muteResult);
                }
                break;
            case 1:
                IndexOnlyResult indexOnlyResult = (IndexOnlyResult) baseResult;

                // An empty set skips the loop, and a null result reaches each VolumeListener as
                // null. A listener of another interface throws midway through the set.
                for (Object listener : listeners) {
                    ((VolumeListener) listener).onVolume(indexOnlyResult);
                }
        }
    }
}
