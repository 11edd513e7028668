/*
 * Drives one ExoPlayer-based playback session and turns its callbacks into numbered state, seek,
 * volume, caption and error events, sent through the event notifier under this instance's session
 * id. init and setSource store the session id, playlist item, URL, duration and subtitle tracks;
 * load or play then releases any old player and calls prepare, and attachPlayer, when handed a
 * player control, wires listeners and rebuilds the track selectors. onTimelineChanged decides live
 * and DVR status, which then changes how seek, getDurationMs and getCurrentPositionMs treat
 * positions. An ActivePlayerHolder records which player owns video output, and the previous owner
 * is switched to a placeholder surface on play, and on load for non-ad sources.
 */
package player.core;

import app.webplayer.PlayerStateListener;

import android.os.Handler;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.HlsTrackMetadataEntry;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.video.VideoSize;
import app.player.bridge.ErrorRegistry;
import com.jwplayer.lifecycle.LifecycleWrapper;

import app.listeners.CueListener;
import app.listeners.PlaybackParametersListener;
import app.listeners.PlaybackStateListener;
import app.listeners.PlayerAttachListener;
import app.listeners.TimelineListener;

import app.player3.PlayerControl;
import app.player3.PlayerSession;
import app.player3.PlayerWrapper;
import app.player3.ExoPlayerController;
import app.player3.PlayerEventDispatcher;
import app.player3.PlaybackCallback;
import app.player3.TrackOptionsManager;

import app.webplayer.PlayerEventNotifier;
import app.webplayer.TimeUpdateTicker;

import app.api.ActivePlayer;
import app.api.SessionConfig;
import app.source.SourceInfo;
import app.tracks.ManualTrackSelector;

import app.serialization.PlaylistItemMapper;

import app.player.bridge.MetaBridge;
import app.player.bridge.ErrorReportBridge;
import app.player.bridge.TrackedListBridge;

import app.player.HlsMetadataHandler;
import app.player.ListenerSet;
import app.player.CueDispatcher;

import app.dispatch.CaptionsEventDispatcher;
import app.dispatch.RecordingEventDispatcher;

import app.captions.CaptionTrack;
import app.captions.CaptionCue;
import app.captions.CaptionsHolder;

import app.playlist.PlaylistItem;

import app.result.ListOnlyResult;

import player.events.CaptionsEvent;
import player.state.ControllerHost;
import player.error.ErrorInfo;
import player.error.ErrorMapper;

import app.settings.TrackSettings;
import app.media.RecordingEvent;
import app.media.RecordingInfo;
import app.time.TimeWindow;
import app.ads.ContentLoadState;
import app.quality.TrackOption;
import app.lifecycle.AdsEventSink;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ExoPlayer-backed media player implementation
 */
public class HlsPlayer extends NativeMediaProvider implements
        ActivePlayer,
        AdsEventSink,
        ControllerHost.ControllerListener,
        CueListener,
        PlaybackParametersListener,
        PlaybackStateListener,
        PlayerAttachListener,
        TimelineListener {
    /**
     * Its state and muted fields are read when choosing paused events and when a new player
     * attaches.
     */
    private final PlayerStateListener stateListener;
    private final SourceInfo sourceInfo;
    private final Handler mainHandler;
    private final PlayerSession playerSession;
    /**
     * May be null; when present it is given each new TrackOptionsManager in attachPlayer.
     */
    private final TrackedListBridge trackedListBridge;
    private final PlaylistItemMapper playlistItemMapper;
    private final ErrorReportBridge errorReportBridge;
    /**
     * Replaced through onHostChanged; setSource reads it without a null check, so a host must be
     * set before a source is.
     */
    public ControllerHost host;
    /**
     * Rebuilt in every attachPlayer; releasePlayer removes this same instance as a player
     * listener.
     */
    private MediaMetadataReporter metadataReporter;
    /**
     * Null whenever no player is attached; releasePlayer clears it and most methods check it
     * before casting to PlayerWrapper.
     */
    public PlayerControl mediaSource;
    private TrackOptionsManager trackOptionsManager;
    /**
     * Cleared by load and set on the first READY after it, so sendItemLoaded fires once per load.
     */
    private boolean ended;
    /**
     * Holds play retries queued while paused; onBufferingDone posts only the last one and drops
     * the rest.
     */
    private List pendingTasks = new ArrayList();
    /**
     * Duration from setSource in ms, or -1 when unknown; prepare passes it to startPlayer.
     */
    private long sourceDurationMs = -1;
    /**
     * Playlist position given to init; setSource compares it with the playlist's start index.
     */
    private int sourceIndex = 0;
    private PlaylistItem playlistItem;
    /**
     * Default position of the first timeline window; on a live stream a value over 120000 ms marks
     * DVR.
     */
    private long defaultPositionMs;
    private boolean autoStart;
    private float playbackRate = 1.0f;
    /**
     * -25000 is a marker that releasePlayer restores; onTimelineChanged replaces it with the
     * window's default position once a DVR stream is seen, and for DVR streams this field is what
     * getCurrentPositionMs reports.
     */
    public long seekPositionMs = -25 * 1000;
    /**
     * Cleared by onBufferingStart; while true, entering BUFFERING on a non-ad source sends state
     * 4.
     */
    private boolean pendingResume = true;
    public boolean isLive;
    public boolean isDvr;
    /**
     * Set from onBufferingStart until onBufferingDone; while set, play keeps playWhenReady false
     * and queues a retry.
     */
    private boolean paused;
    private ListenerSet listenerSet;
    private boolean muted = false;
    /**
     * Volume restored on unmute; volume() keeps it current even while muted.
     */
    private float savedVolume = 1f;
    private TrackSettings trackSettings;
    private ManualTrackSelector textTrackSelector;
    private CaptionsEventDispatcher eventBus;
    /**
     * Set by seek and cleared by reportPlayTime, so one seeked event goes out when the player next
     * reaches READY or ENDED.
     */
    private boolean pendingReport;
    /**
     * Seconds-based window from the last non-empty timeline; play sends its range again.
     */
    private TimeWindow timeWindow;
    /**
     * True when the init JSON has an adType key; it suppresses the SEEK_RANGE recording event in
     * onTimelineChanged.
     */
    private boolean hasAdType;
    private HlsMetadataHandler metadataHandler;
    private MetaBridge metaBridge;
    /**
     * Lets a DVR seek that lands on the stored position jump to the default position; the
     * constructor turns null into true.
     */
    private boolean defaultSeekEnabled = true;
    private CaptionsEventDispatcher secondaryEventBus;
    private final TimeUpdateTicker timeUpdateTicker;
    private RecordingEventDispatcher recordingDispatcher;
    /**
     * Shared record of which player owns video output; load and play claim it.
     */
    private ActivePlayerHolder activePlayerHolder;
    private final CueDispatcher cueDispatcher;
    private CaptionsHolder captionsConfig;
    /**
     * Subtitle tracks of kind 1 from the last playlist item parsed in setSource, passed to
     * startPlayer.
     */
    private List captionTracks;
    private final AdManager adManager;
    /** The ad player last handed the media controller; told when content takes it back. */
    public player.state.PlayerStateObserver adPlayer = () -> { };

    public HlsPlayer(SourceInfo sourceInfo, LifecycleWrapper lifecycleWrapper, Handler mainHandler,
                     PlayerSession playerSession, PlayerStateListener stateListener,
                     TrackedListBridge trackedListBridge, AdManager adManager,
                     HlsMetadataHandler metadataHandler, MetaBridge metaBridge,
                     ErrorReportBridge errorReportBridge, PlaylistItemMapper playlistItemMapper,
                     ListenerSet listenerSet, Boolean defaultSeekEnabled, TrackSettings trackSettings,
                     CaptionsHolder captionsConfig, CaptionsEventDispatcher eventBus, CaptionsEventDispatcher secondaryEventBus,
                     TimeUpdateTicker timeUpdateTicker, PlayerEventNotifier eventNotifier,
                     SessionConfig sessionConfig, ActivePlayerHolder activePlayerHolder,
                     RecordingEventDispatcher recordingDispatcher, CueDispatcher cueDispatcher) {
        super(eventNotifier, sessionConfig);
        this.stateListener = stateListener;
        this.sourceInfo = sourceInfo;
        this.mainHandler = mainHandler;
        this.playerSession = playerSession;
        this.trackedListBridge = trackedListBridge;
        this.adManager = adManager;
        this.metadataHandler = metadataHandler;
        this.metaBridge = metaBridge;
        this.errorReportBridge = errorReportBridge;
        this.playlistItemMapper = playlistItemMapper;
        this.trackSettings = trackSettings;
        this.listenerSet = listenerSet;
        this.captionsConfig = captionsConfig;
        this.eventBus = eventBus;
        this.secondaryEventBus = secondaryEventBus;
        this.recordingDispatcher = recordingDispatcher;
        this.cueDispatcher = cueDispatcher;
        // A null flag falls back to true, so the unboxing below never meets null.
        if (defaultSeekEnabled == null) {
            this.defaultSeekEnabled = true;
        } else {
            this.defaultSeekEnabled = defaultSeekEnabled;
        }
        this.timeUpdateTicker = timeUpdateTicker;
        // From construction on, this instance receives lifecycle callbacks and is the ticker's
        // playerState.
        lifecycleWrapper.addListener(this);
        timeUpdateTicker.playerState = this;
        this.activePlayerHolder = activePlayerHolder;
    }

    /**
     * Prepare media source for playback
     */
    private void prepare(boolean startPlaying) {
        // playlistItem.metadata is read below without a check, so a playlistItem left null by a
        // failed parse makes this throw; setSource or init must succeed first.
        String mediaUrl = getMediaUrl();
        long durationMs = sourceDurationMs;

        // State 3 is sent before the controller starts; this player joins the controller's
        // listeners, and adPlayer.onRelease tells the last ad player that content takes the
        // controller back.
        eventNotifier.sendState(sessionId, 3);
        ((ExoPlayerController) playerSession).addListener(this);
        adPlayer.onRelease();

        // Initialize player with media source
        PlayerSession session = playerSession;
        Map metadata = playlistItem.metadata;
        float rate = playbackRate;
        List captions = captionTracks;
        // isAdSource() fills startPlayer's last argument, so ad sources start with that flag set.
        boolean startHidden = isAdSource();
        ((ExoPlayerController) session).startPlayer(mediaUrl, startPlaying, durationMs, true,
                mediaKind, metadata, rate, captions, startHidden);
    }

    /**
     * Report seek completion
     */
    private void reportPlayTime() {
        // The flag is cleared before sending, so a later READY or ENDED does not repeat the event.
        // Example: 12345 ms is reported as 12.345 s; for DVR streams the position is
        // seekPositionMs.
        if (pendingReport) {
            pendingReport = false;
            double positionSec = getCurrentPositionMs() / 1000.0;
            eventNotifier.sendSeeked(sessionId, positionSec);
        }
    }

    /**
     * Player state changed handler
     */
    @Override
    public final void onPlaybackState(boolean playWhenReady, int newPlaybackState) {
        // The ticker stops whenever playWhenReady is false, whatever the new state.
        boolean notReady = !playWhenReady;
        int currentState;
        PlayerControl player = mediaSource;
        if (player != null) {
            currentState = ((PlayerWrapper) player).player.getPlaybackState();
        } else {
            currentState = Player.STATE_IDLE;
        }

        if (notReady) {
            timeUpdateTicker.handler.removeCallbacks(timeUpdateTicker.tickRunnable);
        }

        // currentState is IDLE when mediaSource is null, so the && stops before the cast; the
        // ticker resumes only while the player itself reports READY with playWhenReady set.
        if (currentState == Player.STATE_READY && ((PlayerWrapper) mediaSource).player.getPlayWhenReady()) {
            timeUpdateTicker.onResume();
        }

        if (newPlaybackState == Player.STATE_READY) {
            reportPlayTime();
            // Paused state 2 is sent only when the listener last held state 4 or 2 and playback is
            // not requested.
            boolean wasIdleOrLoading = (stateListener.state == 4 || stateListener.state == 2);

            if (wasIdleOrLoading && !playWhenReady) {
                eventNotifier.sendState(sessionId, 2);
            }

            if (!ended) {
                ended = true;
                eventNotifier.sendItemLoaded(sessionId);
            }

            // With playback requested, pending cues are flushed and the ad manager is told content
            // is ready, then track setup runs once and state 1 is sent.
            if (playWhenReady) {
                cueDispatcher.flushPendingCues();
                ((ContentLoadState) adManager).onReady();
                TrackOptionsManager options = trackOptionsManager;
                options.player = mediaSource;

                // Setup runs once per TrackOptionsManager, and attachPlayer makes a new one per
                // player. If both video and audio lists are empty, initialized stays false and
                // setup is retried on the next READY.
                if (!options.initialized) {
                    PlayerControl ctrl = options.player;
                    List videoTracks = ((PlayerWrapper) ctrl).getTrackFormats(0);
                    List audioTracks = ((PlayerWrapper) ctrl).getTrackFormats(1);
                    List otherTracks = ((PlayerWrapper) ctrl).getTrackFormats(2);

                    if (videoTracks.size() > 0 || audioTracks.size() > 0) {
                        options.updateVideoTracks(videoTracks);
                        // Audio options are filled here only when no video formats exist; with
                        // video, onVideoSizeChanged fills them from the variant's audio group.
                        boolean hasQualityTracks = videoTracks.size() == 0;
                        if (hasQualityTracks) {
                            options.updateAudioTracks(audioTracks);
                        }

                        ManualTrackSelector selector = options.manualSelector;
                        ((PlayerWrapper) selector.player).unfreeze();
                        selector.setTracks(otherTracks);

                        // Labels are refreshed only when more than one text track exists.
                        if (selector.tracks.size() > 1) {
                            List tracks = selector.tracks;
                            int index = selector.index;
                            selector.labelUpdater.updateLabels(tracks, index);
                        }

                        PlayerControl selectorPlayer = selector.player;
                        int autoIndex = selector.autoIndex;
                        ((PlayerWrapper) selectorPlayer).selectTrack(2, autoIndex);

                        if (selector.autoIndex != -1) {
                            ((PlayerWrapper) selector.player).freeze();
                        }
                        options.initialized = true;
                    }
                }
                eventNotifier.sendState(sessionId, 1);
            }

            // Same as playWhenReady || pendingResume: reaching READY with play requested sets it
            // true again, and a paused READY leaves it unchanged.
            pendingResume = (!playWhenReady && !pendingResume) ? false : true;
        } else if (newPlaybackState == Player.STATE_BUFFERING && pendingResume && !isAdSource()) {
            // Buffering state 4 goes out only for non-ad content while a resume is pending.
            eventNotifier.sendState(sessionId, 4);
        } else if (newPlaybackState == Player.STATE_ENDED) {
            // A pending seek report goes out before state 6; the cue dispatcher is reset and the
            // ticker stopped after it.
            reportPlayTime();
            eventNotifier.sendState(sessionId, 6);
            cueDispatcher.reset();

            TimeUpdateTicker ticker = timeUpdateTicker;
            ticker.handler.removeCallbacks(ticker.tickRunnable);
        }
    }

    /**
     * Playback parameters changed; null resets the speed to 1
     */
    @Override
    public final synchronized void onParametersChanged(PlaybackParameters params) {
        // A null value only resets the player to speed 1 and sends nothing; a real value is
        // stored, so the next prepare starts at that rate, and then reported.
        if (params == null) {
            PlayerControl player = mediaSource;
            if (player != null) {
                PlayerWrapper wrapper = (PlayerWrapper) player;
                PlaybackParameters defaultParams = new PlaybackParameters(1.0f);
                wrapper.player.setPlaybackParameters(defaultParams);
            }
        } else {
            playbackRate = params.speed;
            eventNotifier.sendPlaybackRateChanged(sessionId, playbackRate);
        }
    }

    /**
     * Attach player and initialize listeners
     */
    @Override
    public final void attachPlayer(PlayerControl player) {
        mediaSource = player;

        // Pending messages on the metadata handler are cancelled before it is pointed at the new
        // wrapper.
        if (player instanceof PlayerWrapper) {
            HlsMetadataHandler handler = metadataHandler;
            PlayerWrapper wrapper = (PlayerWrapper) player;
            handler.cancelPendingMessages();
            handler.playerMessenger = wrapper;
        }

        // The reporter captures the current host and sessionId, so values set later do not reach
        // it until the next attach.
        metadataReporter = new MediaMetadataReporter(
                mediaSource, eventNotifier, metaBridge, listenerSet,
                sessionId, host, cueDispatcher);

        // Register all listeners
        PlaybackCallback callback = ((PlayerWrapper) mediaSource).getCallback();
        ((PlayerEventDispatcher) callback).addPlayerListener(this);
        ((PlayerEventDispatcher) ((PlayerWrapper) mediaSource).getCallback()).addTimelineListener(this);
        ((PlayerEventDispatcher) ((PlayerWrapper) mediaSource).getCallback()).addTimelineListener(metadataHandler);
        ((PlayerEventDispatcher) ((PlayerWrapper) mediaSource).getCallback()).addCueListener(this);
        ((PlayerEventDispatcher) ((PlayerWrapper) mediaSource).getCallback()).setMetadataListener(metadataReporter);
        ((PlayerEventDispatcher) ((PlayerWrapper) mediaSource).getCallback()).addPlayerListener(metadataReporter);
        ((PlayerEventDispatcher) ((PlayerWrapper) mediaSource).getCallback()).addPlaybackListener(this);

        // Keep the label of the currently selected track
        String label = sourceInfo.getDefaultLabel();
        // When the old text selector's index is in range and its track label is non-null, that
        // label replaces the source default, so the chosen caption track carries over to the new
        // player.
        ManualTrackSelector selector = textTrackSelector;
        if (selector != null) {
            List tracks = selector.tracks;
            int index = selector.index;
            if ((index >= 0) && (index < tracks.size())) {
                String trackLabel = ((CaptionTrack) tracks.get(index)).getLabel();
                if (trackLabel != null) {
                    label = trackLabel;
                }
            }
        }

        textTrackSelector = new ManualTrackSelector(sourceInfo, mediaSource, trackSettings, label);
        trackOptionsManager = new TrackOptionsManager(
                mediaSource, eventNotifier, sessionId, textTrackSelector, sourceInfo);

        TrackedListBridge tracksList = trackedListBridge;
        if (tracksList != null) {
            // The tracked list resolves through the new manager, so it must be set after
            // trackOptionsManager is replaced.
            tracksList.trackOptions = trackOptionsManager;
        }

        // The stored mute state is applied to the new player; if this instance was already muted,
        // savedVolume is kept and the new player is set to 0.
        mute(stateListener.muted);
        eventNotifier.sendStartTimers(sessionId);
    }

    @Override
    public int getBufferPercentage() {
        // 0 when no player is attached.
        int percentage = 0;
        PlayerControl player = mediaSource;
        if (player != null) {
            percentage = ((PlayerWrapper) player).player.getBufferedPercentage();
        }
        return percentage;
    }

    /**
     * Handle timeline changes (media structure)
     */
    @Override
    public final void onTimelineChanged(Timeline timeline, Object obj) {
        // Empty timelines are ignored, leaving live, DVR and the window as they were.
        if (!timeline.isEmpty()) {
            Timeline.Window window = new Timeline.Window();
            timeline.getWindow(0, window);

            defaultPositionMs = window.getDefaultPositionMs();

            // For live windows the default position stands in for the duration. Example: a live
            // default of 300000 ms gives 300 s of range; a VOD window of 90500 ms gives 90 s,
            // since division truncates.
            long durationSeconds = window.isLive ?
                    window.getDefaultPositionMs() / 1000L : window.getDurationMs() / 1000L;

            timeWindow = new TimeWindow(
                    durationSeconds,
                    window.getDefaultPositionMs() / 1000L);

            // The seekable range is reported only when the source is not an ad's.
            if (!isAdSource()) {
                eventNotifier.sendSeekableRangeChanged(sessionId, 0L, timeWindow.durationSeconds);
            }

            // Detect live stream type
            boolean live;
            // HLS counts as live when its media playlist lacks an end tag, DASH when dynamic; any
            // other object, null included, counts as not live.
            if (obj instanceof HlsManifest) {
                HlsManifest hlsManifest = (HlsManifest) obj;
                if (!hlsManifest.mediaPlaylist.hasEndTag) {
                    live = true;
                } else {
                    live = false;
                }
            } else if (obj instanceof DashManifest) {
                DashManifest dashManifest = (DashManifest) obj;
                live = dashManifest.dynamic;
            } else {
                live = false;
            }

            isLive = live;
            // Example: a live window with a default position of 300000 ms is DVR; one at 60000 ms
            // is not.
            isDvr = live && this.defaultPositionMs > 120000;

            // Only the first timeline after a release replaces the marker: defaultPositionSeconds
            // 300 sets 300000.
            if (isDvr && seekPositionMs == -25000) {
                seekPositionMs = timeWindow.defaultPositionSeconds * 1000;
            }

            if (!hasAdType && !isAdSource()) {
                // Sent only for content whose init JSON had no adType key.
                recordingDispatcher.postEvent(RecordingEvent.SEEK_RANGE,
                        new RecordingInfo(host, timeWindow));
            }
        }
    }

    /**
     * Load video
     */
    @Override
    public void load() {
        // State 3 is sent here and again in prepare.
        eventNotifier.sendState(sessionId, 3);

        if (!isAdSource()) {
            ((ContentLoadState) adManager).onLoadStarted();

            // When another ActivePlayer held output it is switched to a placeholder surface before
            // this one claims the holder; instanceof also rejects null.
            ActivePlayerHolder holder = activePlayerHolder;
            ActivePlayer active = holder.activePlayer;
            boolean sameActive = (active == this || !(active instanceof ActivePlayer));
            if (!sameActive) {
                active.resumeDecoder();
            }
            holder.activePlayer = this;
        }

        // Reset before release so the next READY sends item-loaded again and an earlier seek
        // report is dropped; prepare(false) loads without starting playback.
        ended = false;
        pendingReport = false;
        releasePlayer(true);
        prepare(false);
    }

    @Override
    public final void onStop() {
        // Releases the player and its output and stops time updates; destroy does the same.
        releasePlayer(true);
        TimeUpdateTicker ticker = timeUpdateTicker;
        ticker.handler.removeCallbacks(ticker.tickRunnable);
    }

    /**
     * Mute or unmute the audio
     */
    @Override
    public void mute(boolean muted) {
        PlayerControl player = mediaSource;
        // Without a player nothing changes, not even the stored mute flag.
        if (player == null) return;

        boolean wasMuted = this.muted;
        this.muted = muted;
        if (muted) {
            // The current volume is saved so unmuting restores it; a repeated mute keeps the saved
            // one. volume() also updates it while muted.
            if (!wasMuted) {
                savedVolume = ((PlayerWrapper) player).player.getVolume();
            }
            ((PlayerWrapper) mediaSource).player.setVolume(0f);
        } else {
            float saved = savedVolume;
            ((PlayerWrapper) player).player.setVolume(saved);
        }
    }

    /**
     * Pause playback
     */
    @Override
    public void pause() {
        // State 2 is sent right away instead of waiting for the state callback; without a player
        // nothing is sent.
        PlayerControl player = mediaSource;
        if (player != null) {
            ((PlayerWrapper) player).player.setPlayWhenReady(false);
            eventNotifier.sendState(sessionId, 2);
        }
    }

    /**
     * Play video
     */
    @Override
    public void play() {
        // Same handover as in load, but also for ad sources.
        ActivePlayerHolder holder = activePlayerHolder;
        ActivePlayer active = holder.activePlayer;
        boolean sameActive = (active == this || !(active instanceof ActivePlayer));
        if (!sameActive) {
            active.resumeDecoder();
        }
        holder.activePlayer = this;

        ((ExoPlayerController) playerSession).showVideoOutput();

        // For ad sources the ad manager is told loading started and autoStart is cleared under the
        // lock setSource uses.
        if (isAdSource()) {
            ((ContentLoadState) adManager).onLoadStarted();
            synchronized (this) {
                autoStart = false;
            }
        }

        TimeWindow window = timeWindow;
        // Sends the last seekable range and SEEK_RANGE event again, without the ad checks used in
        // onTimelineChanged.
        if (window != null) {
            eventNotifier.sendSeekableRangeChanged(sessionId, 0L, window.durationSeconds);
            recordingDispatcher.postEvent(RecordingEvent.SEEK_RANGE,
                    new RecordingInfo(host, timeWindow));
        }

        // With a player attached, the surface is restored and playWhenReady set on it; with none,
        // a new player is prepared.
        boolean playWhenReady = false;
        if (mediaSource != null) {
            ((ExoPlayerController) playerSession).restoreVideoSurface();
            PlayerControl player = mediaSource;
            if (paused) {
                host.isInitialized();
            } else {
                playWhenReady = true;
            }
            ((PlayerWrapper) player).player.setPlayWhenReady(playWhenReady);
        } else {
            ((ExoPlayerController) playerSession).restoreVideoSurface();
            // Without a player, a new one is prepared. playWhenReady is passed as prepare's
            // startPlaying flag.
            releasePlayer(false);
            if (paused) {
                host.isInitialized();
            } else {
                playWhenReady = true;
            }
            prepare(playWhenReady);
        }

        // While paused, play queues itself; onBufferingDone later posts the last queued call on
        // the main handler, which runs play again with paused cleared.
        if (paused) {
            host.isInitialized();
            pendingTasks.add((Runnable) this::play);
        }
    }

    /**
     * Seek to position in seconds
     */
    @Override
    public void seek(float seconds) {
        // Set before the checks below, so a seek dropped for lack of a player still leaves a
        // report pending.
        pendingReport = true;
        long positionMs = toPositionMs(seconds);
        // The stored position is cut to whole seconds before mapping: 300400 ms becomes 300 s,
        // then 300000 ms for a DVR stream.
        long offsetMs = toPositionMs(seekPositionMs / 1000);

        if (mediaSource != null && positionMs < Long.MAX_VALUE) {
            // Example: with a DVR default of 300000 ms stored, seek(300) maps to 300000, matches,
            // and jumps to the default position while storing defaultPositionMs.
            if (isDvr && positionMs == offsetMs && defaultSeekEnabled) {
                seekPositionMs = defaultPositionMs;
                eventNotifier.sendSeeking(sessionId);
                ((PlayerWrapper) mediaSource).player.seekToDefaultPosition();
            } else {
                eventNotifier.sendSeeking(sessionId);
                // Math.abs turns a negative mapped target into a positive offset; storing it makes
                // getCurrentPositionMs report it for DVR.
                long absPositionMs = Math.abs(positionMs);
                ((PlayerWrapper) mediaSource).player.seekTo(absPositionMs);
                seekPositionMs = absPositionMs;
            }
        }
    }

    /**
     * Convert seconds to milliseconds with DVR offset handling
     */
    private long toPositionMs(float seekSeconds) {
        // The cast truncates: 12.3456 s gives 12345 ms.
        long positionMs = (long) (seekSeconds * 1000);
        long totalMs = getDurationMs();

        // getDurationMs is negative for DVR, and Math.abs restores it; negative seconds count back
        // from the end, so 600000 ms and -30 s give 570000, while non-negative values pass through
        // unclamped.
        if (isDvr) {
            long currentMs = 0;
            if (positionMs < currentMs) {
                return Math.abs(totalMs) + positionMs;
            }
            return positionMs;
        }

        // Negative seconds count back from the end, so 60000 ms and -10 s give 50000; positive
        // values are clamped, so 90 s gives 60000.
        if (positionMs < 0) {
            return totalMs + positionMs;
        }
        return Math.min(positionMs, totalMs);
    }

    /**
     * Set playback rate
     */
    @Override
    public void setPlaybackRate(float rate) {
        // Without a player the call is ignored; playbackRate changes only when onParametersChanged
        // reports the new speed.
        PlayerControl player = mediaSource;
        if (player != null) {
            PlayerWrapper wrapper = (PlayerWrapper) player;
            PlaybackParameters params = new PlaybackParameters(rate);
            wrapper.player.setPlaybackParameters(params);
        }
    }

    /**
     * Set media source from playlist JSON
     */
    @Override
    public void setSource(String url, String title, String playlistJson,
                          float duration, boolean autoPlay, float rate) {
        super.setSource(url, title, playlistJson, duration, autoPlay, rate);

        // Determine if this is the initial source
        int i;
        boolean isInitialSource = false;
        if (host.getPlaylistItem() != null) {
            Integer startIdx = host.getPlaylistItem().startIndex;
            i = startIdx != null ? startIdx : 0;
        } else {
            i = 0;
        }

        // A source is initial when sourceIndex equals the playlist's startIndex, or 0 when that is
        // null; only then, with autoPlay, is the cue dispatcher marked ready.
        isInitialSource = (sourceIndex == i);
        cueDispatcher.ready = autoPlay && isInitialSource;

        setUri(UriParser.parse(url));
        playbackRate = rate;

        // Example: 12.5 s gives 12500 ms through the int cast; -1 stays the unknown marker.
        sourceDurationMs = (duration != -1) ? (int) (duration * 1000) : -1L;
        // Cleared first so a parse failure leaves null rather than the previous item.
        playlistItem = null;

        try {
            playlistItem = playlistItemMapper.fromJsonString(playlistJson);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        // Process caption tracks
        if (playlistItem != null) {
            List tracks = playlistItem.getTracks();
            ArrayList list = new ArrayList();

            Iterator iterator = tracks.iterator();
            while (iterator.hasNext()) {
                Object trackAny = iterator.next();
                CaptionTrack track = (CaptionTrack) trackAny;
                boolean isSubtitle = track.getKind() == 1;
                if (isSubtitle) {
                    CaptionTrack.Builder builder = new CaptionTrack.Builder(track);
                    builder.setId(UriParser.parse(track.getId()));
                    list.add(builder.build());
                }
            }
            captionTracks = list;
        }

        synchronized (this) {
            // Written under the same lock play uses to clear it.
            autoStart = autoPlay;
        }
    }

    /**
     * Set volume
     */
    @Override
    public void volume(float level) {
        PlayerControl player = mediaSource;
        // Without a player the level is neither saved nor reported.
        if (player == null) return;

        // Saved even while muted so unmuting restores it; the volume event is sent in both cases.
        savedVolume = level;
        if (!muted) {
            ((PlayerWrapper) player).player.setVolume(level);
        }
        eventNotifier.sendVolume(sessionId, level);
    }

    /**
     * Handle playback errors
     */
    @Override
    public final void onError(Exception exception) {
        exception.printStackTrace();

        // Only source-type errors are examined; the cause chain is walked until a
        // BehindLiveWindowException is found or the chain ends.
        int isBehindWindow = 0;
        if (exception instanceof ExoPlaybackException) {
            ExoPlaybackException e = (ExoPlaybackException) exception;
            if (e.type == ExoPlaybackException.TYPE_SOURCE) {
                // Check if behind live window
                Throwable cause = e.getSourceException();
                while (cause != null && isBehindWindow == 0) {
                    isBehindWindow = (cause instanceof BehindLiveWindowException) ? 1 : 0;
                    cause = cause.getCause();
                }
            }
        }

        // Falling behind the live window restarts playback: surface refreshed, player released and
        // prepared with playback on, and no error event sent.
        if (isBehindWindow != 0) {
            ((PlayerWrapper) mediaSource).refreshSurface();
            releasePlayer(true);
            prepare(true);
        } else {
            ErrorInfo mapped = ErrorMapper.fromException(exception);
            int code = mapped.errorCode;
            int category = mapped.errorType;

            // Each other exception is stored under the registry's next id, and that id is sent
            // with the code and category; the counter then advances, so id 4 is sent and the next
            // is 5.
            ErrorRegistry errorIds = errorReportBridge.errorRegistry;
            ((Map) errorIds.exceptionsById).put(errorIds.nextErrorId, exception);
            int count = errorIds.nextErrorId;
            errorIds.nextErrorId++;

            eventNotifier.sendError(sessionId, code, category, count);
            ((ContentLoadState) adManager).sink.reportError(exception);
        }
    }

    /**
     * Handle captions/cues
     */
    @Override
    public final void onCues(List cueList) {
        CaptionsHolder config = captionsConfig;
        // Throws NullPointerException when no captions holder was given.
        Objects.requireNonNull(config);

        // Each cue's fields are copied one to one into a CaptionCue; an empty cue list still posts
        // an empty list.
        ArrayList converted = new ArrayList();
        Iterator iterator = cueList.iterator();
        while (iterator.hasNext()) {
            Object cueAny = iterator.next();
            Cue cue = (Cue) cueAny;
            converted.add(new CaptionCue(
                    cue.text,
                    cue.textAlignment,
                    cue.multiRowAlignment,
                    cue.line,
                    cue.lineType,
                    cue.lineAnchor,
                    cue.position,
                    cue.positionAnchor,
                    cue.size,
                    cue.windowColorSet,
                    cue.windowColor,
                    cue.textSizeType,
                    cue.textSize,
                    cue.verticalType,
                    cue.shearDegrees));
        }

        // The same converted list instance is sent to both buses.
        CaptionsEvent captionsEvent = CaptionsEvent.CAPTION_TEXT;
        eventBus.postEvent(captionsEvent,
                new ListOnlyResult(host, converted));
        secondaryEventBus.postEvent(captionsEvent,
                new ListOnlyResult(host, converted));
    }

    /**
     * Controller host changed callback
     */
    @Override
    public void onHostChanged(ControllerHost newHost) {
        host = newHost;
    }

    /**
     * Clears the paused flag and posts the most recent pending task
     */
    @Override
    public final void onBufferingDone() {
        // Only the newest queued task runs; older ones are discarded. Posting defers it until
        // after this callback returns.
        paused = false;
        List tasks = pendingTasks;
        if (!tasks.isEmpty()) {
            List list = pendingTasks;
            Runnable task = (Runnable) list.get(list.size() - 1);
            mainHandler.post(task);
            pendingTasks.clear();
        }
    }

    /**
     * Marks playback as paused and drops the pending resume
     */
    @Override
    public final void onBufferingStart() {
        // A pause that comes with buffering also cancels the pending resume used by BUFFERING
        // events.
        pendingResume = false;
        paused = true;
    }

    /**
     * The media controller this provider plays through
     */
    @Override
    public final PlayerSession getPlayerSession() {
        return playerSession;
    }

    /**
     * Called when another player becomes the active one
     */
    @Override
    public final void resumeDecoder() {
        ((ExoPlayerController) playerSession).switchToPlaceholderSurface();
    }

    @Override
    public void destroy() {
        // Full release plus ticker stop, the same steps as onStop.
        releasePlayer(true);
        TimeUpdateTicker ticker = timeUpdateTicker;
        ticker.handler.removeCallbacks(ticker.tickRunnable);
    }

    /**
     * Does nothing
     */
    @Override
    public final void noop() {
    }

    /**
     * Duration in ms; negated for DVR streams, -1000 for live streams without DVR
     */
    @Override
    public final synchronized long getDurationMs() {
        // 0 without a player. Example: a DVR stream of 600000 ms returns -600000, which
        // toPositionMs turns back with Math.abs.
        long durationMs = 0;
        PlayerControl player = mediaSource;
        if (player != null) {
            if (isLive && !isDvr) {
                durationMs = -1000L;
            } else {
                if (!isDvr) {
                    durationMs = ((PlayerWrapper) player).getDuration();
                } else {
                    long duration = ((PlayerWrapper) player).getDuration();
                    durationMs = duration * -1;
                }
            }
        }
        return durationMs;
    }

    /**
     * Get current position
     */
    @Override
    public final synchronized long getCurrentPositionMs() {
        // For DVR this returns the last seek target or the default position, not the player's live
        // playhead.
        long position = 0;
        PlayerControl player = mediaSource;
        if (player != null) {
            if (isDvr) {
                position = seekPositionMs;
            } else {
                position = ((PlayerWrapper) player).getCurrentPosition();
            }
        }
        return position;
    }

    /**
     * Initialize player with JSON metadata
     */
    @Override
    public void init(String json, String sessionId, int sourceIndex) {
        // A parse failure leaves playlistItem null and hasAdType unchanged; sessionId and
        // sourceIndex are set either way.
        playlistItem = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            playlistItem = playlistItemMapper.fromJson(jsonObject);
            hasAdType = jsonObject.has("adType");
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        this.sessionId = sessionId;
        this.sourceIndex = sourceIndex;
    }

    /**
     * Check if current media is audio-only
     */
    @Override
    public boolean isAudioFile() {
        // True only with audio formats and no video or text formats; hasOnlyAudioTrack ignores
        // text formats.
        PlayerControl player = mediaSource;
        if (player == null) return false;

        List audioTracks = ((PlayerWrapper) player).getTrackFormats(1);
        List videoTracks = ((PlayerWrapper) mediaSource).getTrackFormats(0);
        List textTracks = ((PlayerWrapper) mediaSource).getTrackFormats(2);

        return !audioTracks.isEmpty() && videoTracks.isEmpty() && textTracks.isEmpty();
    }

    /**
     * Buffered position in ms, or 0 without a player
     */
    @Override
    public final synchronized long getBufferedPositionMs() {
        long buffered = 0;
        PlayerControl player = mediaSource;
        if (player != null) {
            buffered = ((PlayerWrapper) player).player.getBufferedPosition();
        }
        return buffered;
    }

    /**
     * Check if only audio track exists
     */
    public final boolean hasOnlyAudioTrack() {
        PlayerControl player = mediaSource;
        if (player == null) return false;

        List audioTracks = ((PlayerWrapper) player).getTrackFormats(1);
        List videoTracks = ((PlayerWrapper) mediaSource).getTrackFormats(0);

        return !audioTracks.isEmpty() && videoTracks.isEmpty();
    }

    /**
     * Set current audio track by index
     */
    @Override
    public void setCurrentAudioTrack(int index) {
        // trackOptionsManager is created in attachPlayer, so a player must have been attached
        // first.
        trackOptionsManager.selectTrack(1, index);
    }

    /**
     * Set current video quality
     */
    @Override
    public void setCurrentQuality(int index) {
        trackOptionsManager.selectTrack(0, index);
    }

    /**
     * Set subtitles track
     */
    @Override
    public void setSubtitlesTrack(int index) {
        TrackOptionsManager manager = trackOptionsManager;
        if (manager != null) {
            manager.selectTrack(2, index);
        }
    }

    /**
     * Release player resources
     */
    @Override
    public void stop() {
        releasePlayer(true);
    }

    /**
     * Release player and clean up resources
     */
    private void releasePlayer(boolean releaseOutput) {
        // Live, DVR, default position and the seek marker are reset so the next timeline
        // recomputes them.
        isDvr = false;
        isLive = false;
        defaultPositionMs = 0;
        seekPositionMs = -25 * 1000;

        ((ExoPlayerController) playerSession).releasePlayer(releaseOutput);
        ((ExoPlayerController) playerSession).removeListener(this);

        // Listeners are detached from the old player's dispatcher before mediaSource is cleared;
        // with no player only the controller is released.
        PlayerControl player = mediaSource;
        if (player != null) {
            ((PlayerEventDispatcher) ((PlayerWrapper) player).getCallback())
                    .removePlaybackListener(this);
            ((PlayerEventDispatcher) ((PlayerWrapper) mediaSource).getCallback())
                    .removePlayerListener(this);
            ((PlayerEventDispatcher) ((PlayerWrapper) mediaSource).getCallback())
                    .removeCueListener(this);
            ((PlayerEventDispatcher) ((PlayerWrapper) mediaSource).getCallback())
                    .removePlayerListener(metadataReporter);
            ((PlayerEventDispatcher) ((PlayerWrapper) mediaSource).getCallback())
                    .removeTimelineListener(this);
            ((PlayerEventDispatcher) ((PlayerWrapper) mediaSource).getCallback())
                    .setMetadataListener(null);

            mediaSource = null;
        }
    }

    /**
     * Video size changed: refresh audio tracks and report an automatic quality switch
     */
    @Override
    public final void onVideoSizeChanged(VideoSize size) {
        PlayerControl player = mediaSource;
        // instanceof also rejects null, so without a player nothing happens.
        if (player instanceof PlayerWrapper) {
            PlayerWrapper wrapper = (PlayerWrapper) player;
            List videoTracks = wrapper.getTrackFormats(0);
            int currentIndex = wrapper.videoTrack;
            Format videoFormat = wrapper.player.getVideoFormat();
            TrackOptionsManager options = trackOptionsManager;

            // The audio group id comes from the first VariantInfo with a non-null audioGroupId in
            // the first HLS metadata entry that has one.
            String audioGroupId = null;
            Metadata metadata = videoFormat.metadata;
            if (metadata != null) {
                if (metadata.length() > 0) {
                    int i = 0;
                    while (i < videoFormat.metadata.length() && audioGroupId == null) {
                        if (videoFormat.metadata.get(i) instanceof HlsTrackMetadataEntry) {
                            HlsTrackMetadataEntry entry = (HlsTrackMetadataEntry) videoFormat.metadata.get(i);
                            Iterator iterator = entry.variantInfos.iterator();
                            while (iterator.hasNext()) {
                                Object infoAny = iterator.next();
                                HlsTrackMetadataEntry.VariantInfo info = (HlsTrackMetadataEntry.VariantInfo) infoAny;
                                if (info.audioGroupId != null) {
                                    audioGroupId = info.audioGroupId;
                                    break;
                                }
                            }
                        }
                        i++;
                    }
                }
            }

            // Update audio tracks based on group ID
            List audioTracks = ((PlayerWrapper) options.player).getTrackFormats(1);
            // With no group id, every audio format is offered; with one, only formats whose HLS
            // entry groupId matches. When there is no group id and no audio format, the else
            // branch runs and an empty list is set.
            if (audioGroupId == null && audioTracks.size() > 0) {
                options.updateAudioTracks(audioTracks);
            } else {
                ArrayList filteredTracks = new ArrayList();
                for (Object trackObj : audioTracks) {
                    Format format = (Format) trackObj;
                    if (format.metadata != null && format.metadata.length() > 0) {
                        for (int j = 0; j < format.metadata.length(); j++) {
                            if (format.metadata.get(j) instanceof HlsTrackMetadataEntry) {
                                HlsTrackMetadataEntry entry = (HlsTrackMetadataEntry) format.metadata.get(j);
                                if (entry.groupId != null && entry.groupId.equals(audioGroupId)) {
                                    filteredTracks.add(format);
                                }
                            }
                        }
                    }
                }
                options.updateAudioTracks(filteredTracks);
            }

            // Find matching video quality track
            for (int i = 0; i < videoTracks.size(); i++) {
                Format track = (Format) videoTracks.get(i);
                boolean differentTrack = (currentIndex != i);

                if (track.height == videoFormat.height && track.width == videoFormat.width) {
                    int trackBitrate = (track.averageBitrate > 0) ? track.averageBitrate : track.peakBitrate;
                    int formatBitrate = (videoFormat.averageBitrate > 0) ? videoFormat.averageBitrate : videoFormat.peakBitrate;

                    if (trackBitrate == formatBitrate && differentTrack) {
                        wrapper.videoTrack = i;
                        TrackOption option = options.findTrackForFormat(videoFormat);
                        if (option != null) {
                            TrackOptionsManager manager = trackOptionsManager;
                            manager.callback.sendVisualQuality(manager.groupId, true, option, "AUTO");
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Ad manager handed to the player
     */
    public interface AdManager {
    }
}
