/*
 * Fans player events out to separate listener lists: cues; playback state, errors, first frame and
 * video size; playback parameters; and timeline changes, plus a single metadata sink. The
 * constructor registers itself and the stats listener on the player, so events flow from the
 * moment the dispatcher is built. Analytics listeners are handed straight to the player. The lists
 * are copy-on-write, so listeners may be added or removed inside a callback without disturbing the
 * dispatch in progress. Loading, position, repeat, shuffle and track callbacks are ignored.
 */
package app.player3;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.video.VideoSize;

import app.listeners.CueListener;
import app.listeners.MetadataSink;
import app.listeners.PlaybackParametersListener;
import app.listeners.PlaybackStateListener;
import app.listeners.TimelineListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PlayerEventDispatcher implements Player.Listener, PlaybackCallback {
    private final SimpleExoPlayer exoPlayer;
    /**
     * Receives state, error, first frame and video size events.
     */
    private final CopyOnWriteArrayList playerListeners = new CopyOnWriteArrayList();
    private final CopyOnWriteArrayList playbackListeners = new CopyOnWriteArrayList();
    private final CopyOnWriteArrayList cueListeners = new CopyOnWriteArrayList();
    private final CopyOnWriteArrayList timelineListeners = new CopyOnWriteArrayList();
    /**
     * Only one metadata sink is held, and setting another replaces it.
     */
    private MetadataSink metadataListener;

    PlayerEventDispatcher(SimpleExoPlayer player, PlaybackStatsListener statsListener) {
        exoPlayer = player;
        // The stats listener is registered on the player itself, so it sees every Player.Listener
        // event, not only the ones forwarded here.
        exoPlayer.addListener(this);
        exoPlayer.addListener(statsListener);
    }

    /**
     * Analytics listeners are not kept in this class; the player holds them, so removal also goes
     * straight to the player.
     */
    public final void addAnalyticsListener(AnalyticsListener listener) {
        exoPlayer.addAnalyticsListener(listener);
    }

    public final void addCueListener(CueListener listener) {
        cueListeners.add(listener);
    }

    public final void setMetadataListener(MetadataSink listener) {
        metadataListener = listener;
    }

    public final void addPlayerListener(PlaybackStateListener listener) {
        playerListeners.add(listener);
    }

    public final void addPlaybackListener(PlaybackParametersListener listener) {
        playbackListeners.add(listener);
    }

    public final void addTimelineListener(TimelineListener listener) {
        timelineListeners.add(listener);
    }

    public final void removeAnalyticsListener(AnalyticsListener listener) {
        exoPlayer.removeAnalyticsListener(listener);
    }

    public final void removeCueListener(CueListener listener) {
        cueListeners.remove(listener);
    }

    public final void removePlayerListener(PlaybackStateListener listener) {
        playerListeners.remove(listener);
    }

    public final void removePlaybackListener(PlaybackParametersListener listener) {
        playbackListeners.remove(listener);
    }

    public final void removeTimelineListener(TimelineListener listener) {
        timelineListeners.remove(listener);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onCues(List list) {
        // Every listener gets the same list. The loop iterates a snapshot taken when it starts.
        for (CueListener cueListener : (CopyOnWriteArrayList<CueListener>) cueListeners) {
            cueListener.onCues(list);
        }
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onLoadingChanged(boolean z) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onMetadata(Metadata metadata) {
        MetadataSink metadataHandler = metadataListener;
        if (metadataHandler != null) {
            metadataHandler.onMetadata(metadata);
        }
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onPlaybackParametersChanged(PlaybackParameters parameters) {
        for (PlaybackParametersListener playbackParametersListener : (CopyOnWriteArrayList<PlaybackParametersListener>) playbackListeners) {
            playbackParametersListener.onParametersChanged(parameters);
        }
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onPlayerError(PlaybackException error) {
        // Errors go to the same listeners as state changes, through onError.
        for (PlaybackStateListener playbackStateListener : (CopyOnWriteArrayList<PlaybackStateListener>) playerListeners) {
            playbackStateListener.onError(error);
        }
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Passes the raw playback state constant, for example Player.STATE_READY, which the
        // controller checks.
        for (PlaybackStateListener playbackStateListener : (CopyOnWriteArrayList<PlaybackStateListener>) playerListeners) {
            playbackStateListener.onPlaybackState(playWhenReady, playbackState);
        }
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onPositionDiscontinuity(int reason) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onRenderedFirstFrame() {
        for (PlaybackStateListener playbackStateListener : (CopyOnWriteArrayList<PlaybackStateListener>) playerListeners) {
            playbackStateListener.onFirstFrame();
        }
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onTimelineChanged(Timeline timeline, int reason) {
        for (TimelineListener timelineListener : (CopyOnWriteArrayList<TimelineListener>) timelineListeners) {
            // The manifest is read from the player at dispatch time. It can be null for sources
            // that have none, such as progressive files.
            timelineListener.onTimelineChanged(timeline, exoPlayer.getCurrentManifest());
        }
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onTracksChanged(Tracks tracks) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onVideoSizeChanged(VideoSize videoSize) {
        for (PlaybackStateListener playbackStateListener : (CopyOnWriteArrayList<PlaybackStateListener>) playerListeners) {
            playbackStateListener.onVideoSizeChanged(videoSize);
        }
    }
}
