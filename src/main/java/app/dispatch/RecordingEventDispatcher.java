/*
 * Forwards each RecordingInfo posted for the first RecordingEvent constant to every registered
 * RecordingEventListener on the handler thread; results for other ordinals are dropped.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.media.RecordingEvent;
import app.media.RecordingEventListener;
import app.media.RecordingInfo;

import app.result.BaseResult;

public final class RecordingEventDispatcher extends EventDispatcher
{
    public RecordingEventDispatcher(Handler handler)
    {
        super(handler);
    }

    @Override
    final void dispatchEvent(Enum event, Set listeners, BaseResult baseResult)
    {
        switch (((RecordingEvent) event).ordinal()) {
            case 0:
                // The poster must pass a RecordingInfo itself, or this cast throws.
                RecordingInfo recordingInfo = (RecordingInfo) baseResult;

                for (Object listener : listeners) {
                    ((RecordingEventListener) listener).onRecording(recordingInfo);
                }
        }
    }
}
