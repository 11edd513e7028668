/*
 * Turns a posted audio-track result into listener calls. dispatchEvent reads the AudioTrackEvent's
 * ordinal and casts the result to the type that constant carries. It then calls each listener in
 * the given set through the matching listener interface. The Handler is only passed on to
 * EventDispatcher.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.result.BaseResult;
import app.result.AudioTrackChangedResult;
import app.result.ItemsOnlyResult;

import listeners.AudioTrackChangedListener;
import listeners.AudioTracksListener;

import player.events.AudioTrackEvent;

/**
 * Delivers AudioTrackEvent results.
 */
public final class AudioTrackEventDispatcher extends EventDispatcher
{
    public AudioTrackEventDispatcher(Handler handler)
    {
        super(handler);
    }

    @Override
    final void dispatchEvent(Enum event, Set listeners, BaseResult baseResult)
    {
        // Cases follow AudioTrackEvent declaration order.
        switch (((AudioTrackEvent) event).ordinal()) {
            case 0:
                ItemsOnlyResult itemsOnlyResult = (ItemsOnlyResult) baseResult;

                for (Object listener : listeners) {
                    ((AudioTracksListener) listener).onAudioTracks(itemsOnlyResult);
                }
                break;
            case 1:
                AudioTrackChangedResult audioTrackChangedResult = (AudioTrackChangedResult) baseResult;

                // A listener that is not an AudioTrackChangedListener throws ClassCastException,
                // after the listeners before it in the set have already been called.
                for (Object listener : listeners) {
                    ((AudioTrackChangedListener) listener).onAudioTrackChanged(audioTrackChangedResult);
                }
        }
    }
}
