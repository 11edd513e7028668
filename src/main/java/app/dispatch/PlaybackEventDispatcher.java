/*
 * Delivers playback results by mapping each PlaybackEvent ordinal from 0 to 8 to one listener
 * callback, after casting the result to the type that callback takes. It is reached through
 * dispatchFilteredEvent, which FilteredEventDispatcher receives along with the playlist
 * dispatcher, the ad event source and the ERROR and WARNING constants at construction. An ordinal
 * outside 0 to 8 matches no case and notifies no one.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.result.BaseResult;
import app.result.DoubleResult;
import app.result.DoubleValueResult;
import app.result.EmptyResult;
import app.result.ErrorMessageResult;
import app.result.ErrorResult;
import app.result.IntResult;
import app.result.RangeResult;
import app.result.SimpleIntResult;
import app.result.TextIntPairResult;

import listeners.FirstFrameListener;
import listeners.PlaybackRateChangedListener;
import listeners.CompleteListener;
import listeners.ErrorListener;
import listeners.WarningListener;
import listeners.IdleListener;
import listeners.PauseListener;
import listeners.PlayListener;
import listeners.BufferListener;

import player.events.PlaybackEvent;

public final class PlaybackEventDispatcher extends FilteredEventDispatcher
{
    public PlaybackEventDispatcher(Handler handler, PlaylistEventDispatcher playlistDispatcher, AdEventSource adEventSource)
    {
        // The array names ERROR and WARNING directly rather than by ordinal, so it stays correct
        // if PlaybackEvent is reordered, unlike the case numbers below.
        super(handler, playlistDispatcher, adEventSource, new PlaybackEvent[]{PlaybackEvent.ERROR, PlaybackEvent.WARNING});
    }

    @Override
    final void dispatchFilteredEvent(Enum event, Set listeners, BaseResult baseResult)
    {
        // Case labels are ordinals, so inserting or reordering PlaybackEvent constants silently
        // sends results to the wrong listener type.
        switch (((PlaybackEvent) event).ordinal()) {
            case 0:
                // The result is cast before the loop, so a mismatched result type throws before
                // any callback runs, even with a single listener.
                SimpleIntResult simpleIntResult = (SimpleIntResult) baseResult;

                for (Object listener : listeners) {
                    ((PlayListener) listener).onPlay(simpleIntResult);
                }
                // Without this break the same result would fall into the next case and be cast to
                // RangeResult.
                break;
            case 1:
                RangeResult rangeResult = (RangeResult) baseResult;

                // Listeners are cast to PauseListener here, so the event's declared class
                // must be compatible with it, or this cast fails.
                for (Object listener : listeners) {
                    ((PauseListener) listener).onPause(rangeResult);
                }
                break;
            case 2:
                TextIntPairResult textIntPairResult = (TextIntPairResult) baseResult;

                for (Object listener : listeners) {
                    ((BufferListener) listener).onBuffer(textIntPairResult);
                }
                break;
            case 3:
                IntResult intResult = (IntResult) baseResult;

                for (Object listener : listeners) {
                    ((IdleListener) listener).onIdle(intResult);
                }
                break;
            case 4:
                EmptyResult emptyResult = (EmptyResult) baseResult;

                for (Object listener : listeners) {
                    ((CompleteListener) listener).onComplete(emptyResult);
                }
                break;
            case 5:
                DoubleResult doubleResult = (DoubleResult) baseResult;

                // DoubleResult goes to FirstFrameListener, so registration for ordinal 5 must use
                // a type this cast accepts.
                for (Object listener : listeners) {
                    ((FirstFrameListener) listener).onFirstFrame(doubleResult);
                }
                break;
            case 6:
                ErrorResult errorResult = (ErrorResult) baseResult;

                for (Object listener : listeners) {
                    ((ErrorListener) listener).onError(errorResult);
                }
                break;
            case 7:
                ErrorMessageResult errorMessageResult = (ErrorMessageResult) baseResult;

                for (Object listener : listeners) {
                    ((WarningListener) listener).onWarning(errorMessageResult);
                }
                break;
            case 8:
                // The last case needs no break; a case added after it would need one here.
                DoubleValueResult doubleValueResult = (DoubleValueResult) baseResult;

                for (Object listener : listeners) {
                    ((PlaybackRateChangedListener) listener).onPlaybackRateChanged(doubleValueResult);
                }
        }
    }
}
