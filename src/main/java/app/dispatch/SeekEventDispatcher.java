/*
 * Maps the three SeekEvent ordinals to SeekListener, SeekedListener and TimeListener callbacks,
 * casting the result to the matching type before each loop. Unlike the playback dispatcher, it
 * passes an empty SeekEvent array to FilteredEventDispatcher, so no seek event is named there.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.result.BaseResult;
import app.result.DoubleIdResult;
import app.result.DoubleValueOnlyResult;
import app.result.PairDoubleResult;

import listeners.SeekListener;
import listeners.SeekedListener;
import listeners.TimeListener;

import player.events.SeekEvent;

public final class SeekEventDispatcher extends FilteredEventDispatcher
{
    public SeekEventDispatcher(Handler handler, PlaylistEventDispatcher playlistDispatcher, AdEventSource adEventSource)
    {
        super(handler, playlistDispatcher, adEventSource, new SeekEvent[0]);
    }

    @Override
    final void dispatchFilteredEvent(Enum event, Set listeners, BaseResult baseResult)
    {
        // Ordinals above 2 match no case and reach no listener.
        switch (((SeekEvent) event).ordinal()) {
            case 0:
                DoubleIdResult doubleIdResult = (DoubleIdResult) baseResult;

                for (Object listener : listeners) {
                    ((SeekListener) listener).onSeek(doubleIdResult);
                }
                // Without this break the DoubleIdResult would fall into case 1 and be cast as a
                // DoubleValueOnlyResult.
                break;
            case 1:
                DoubleValueOnlyResult doubleValueOnlyResult = (DoubleValueOnlyResult) baseResult;

                for (Object listener : listeners) {
                    ((SeekedListener) listener).onSeeked(doubleValueOnlyResult);
                }
                break;
            case 2:
                PairDoubleResult pairDoubleResult = (PairDoubleResult) baseResult;

                // PairDoubleResult is delivered to TimeListener, so registration for ordinal 2
                // must use a type this cast accepts.
                for (Object listener : listeners) {
                    ((TimeListener) listener).onTime(pairDoubleResult);
                }
        }
    }
}
