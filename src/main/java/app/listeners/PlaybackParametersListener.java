package app.listeners;

import com.google.android.exoplayer2.PlaybackParameters;

/**
 * Told when the engine's playback parameters (speed) change.
 */
public interface PlaybackParametersListener {
    void onParametersChanged(PlaybackParameters parameters);
}
