/*
 * State changes and errors must be implemented, while the first frame and video size callbacks
 * default to empty bodies, so implementers override them only when needed.
 */
package app.listeners;

import com.google.android.exoplayer2.video.VideoSize;

/**
 * The engine's state, error, first frame and video size callbacks, fanned out by
 * PlayerEventDispatcher. State codes are the engine's: 1 idle, 2 buffering, 3 ready, 4 ended.
 */
public interface PlaybackStateListener {
    default void onFirstFrame() {
    }

    void onPlaybackState(boolean playWhenReady, int playbackState);

    void onError(Exception exception);

    default void onVideoSizeChanged(VideoSize videoSize) {
    }
}
