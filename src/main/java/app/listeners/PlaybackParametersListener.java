/*
 * Parameter changes must be handled; the buffering start and end callbacks default to doing
 * nothing.
 */
package app.listeners;

import com.google.android.exoplayer2.PlaybackParameters;

/**
 * Told when the engine's playback parameters (speed) change, and when buffering starts and ends.
 */
public interface PlaybackParametersListener {
    void onParametersChanged(PlaybackParameters parameters);

    default void onBufferingStart() {
    }

    default void onBufferingDone() {
    }
}
