/*
 * Builds and owns one ExoPlayer instance at a time for a media URL. It picks a DASH,
 * SmoothStreaming, HLS or progressive source, adds the DRM settings of the matching playlist item,
 * and merges any sideloaded caption files into that source. startPlayer refuses to run while a
 * player is active and releasePlayer clears it, so a restart is release then start, as
 * onAudioCapabilitiesChanged does. Lifecycle callbacks register or unregister the audio
 * capabilities receiver and keep a paused flag that stops a newly built player from auto-playing.
 * Cues and control bar visibility reach a SubtitleView that is built lazily on the main handler
 * and added to the host's subtitle container.
 */
package app.player3;

import listeners.AdPlayListener;
import listeners.ControlbarVisibilityListener;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.view.accessibility.CaptioningManager;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.dallalor.source.R;
import com.jwplayer.lifecycle.LifecycleWrapper;

import app.provider.PlayerProvider;
import app.stats.StatsCollector;
import app.tracks.TrackIds;
import app.lifecycle.AdsEventSink;
import app.listeners.CueListener;
import app.listeners.PlayerAttachListener;
import app.listeners.PlaybackStateListener;

import app.dispatch.AdEventSource;
import app.dispatch.ControlsEventDispatcher;
import app.webplayer.PlayerStateListener;
import app.captions.CaptionTrack;
import app.playlist.PlaylistItem;
import app.playlist.Track;
import app.video.VideoOutputBase;
import app.video.PlaceholderVideoOutput;
import app.result.BooleanResult;
import app.result.IndexedTextResult;
import player.state.LoadControlProvider;
import player.events.AdvertisingEvent;
import player.events.ControlsEvent;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ExoPlayerController implements AudioCapabilitiesReceiver.Listener, AdsEventSink, CueListener, PlaybackStateListener, PlayerSession, AdPlayListener, ControlbarVisibilityListener {

    /**
     * Process-wide cookie store. The constructor installs it as the default CookieHandler, so
     * connections that consult that handler, such as HttpURLConnection, store and send cookies
     * through it.
     */
    private static final CookieManager cookieManager = new CookieManager();
    /**
     * Static, so it is shared across instances. It is set once a DRM request for the current item
     * completes, cleared by any releasePlayer, and read by switchToPlaceholderSurface.
     */
    private static boolean drmKeysLoaded;

    /**
     * Built by setupSubtitleView, which startPlayer posts to the main handler. It stays null until
     * that task runs, so applyCues and onControlbarVisibility check for null.
     */
    private SubtitleView subtitleView;

    static {
        // Accepts cookies only from the server that sent the response and rejects third-party
        // ones.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        drmKeysLoaded = false;
    }

    /**
     * Receives video size changes. Elsewhere the controls object is also cast to VideoOutputBase
     * and PlaceholderVideoOutput, so the instance passed in must be of both types or those casts
     * throw ClassCastException.
     */
    public interface VideoOutput {
        void onVideoSizeChanged(VideoSize videoSize);
    }

    private final Context context;
    private final PlayerProvider viewHost;
    private final Handler mainHandler;
    private final StatsCollector statsCollector;
    private final AudioCapabilitiesReceiver audioCapsReceiver;
    /**
     * A copy-on-write set of PlayerAttachListener, so listeners can be added or removed while
     * startPlayer is iterating it.
     */
    private Set listeners;
    private LoadControlProvider settings;
    private List subtitleTracks;
    private ControlsEventDispatcher eventBus;
    private VideoOutput controls;
    /**
     * Null while no player is running. startPlayer throws if it is set, and releasePlayer clears
     * it.
     */
    private PlayerControl activePlayer;
    private PlayerStateListener playerState;
    /**
     * The URL, headers and caption tracks of the last start are kept so onAudioCapabilitiesChanged
     * can rebuild the same source.
     */
    private String mediaUrl;
    private Map requestHeaders;
    private boolean receiverRegistered;
    private boolean destroyed;
    /**
     * True between onPause and onResume; while it is true, startPlayer forces playWhenReady to
     * false.
     */
    private boolean paused;
    /**
     * An optional analytics listener that startPlayer attaches to each new player while it is set.
     */
    private AnalyticsListener analyticsListener;
    /**
     * Pixel sizes read from dimension resources in the constructor. bottomPadding pads the
     * subtitle view, and both values set its shift when the control bar shows.
     */
    private int topOffset;
    private int bottomPadding;

    /**
     * Runs through the main handler. A null list is handed to setCues unchanged, and the library
     * treats it as no cues. Does nothing before setupSubtitleView has run.
     */
    public static void applyCues(ExoPlayerController controller, List cues) {
        SubtitleView subtitleTrack = controller.subtitleView;
        if (subtitleTrack != null) {
            subtitleTrack.setCues(cues);
        }
    }

    /**
     * Makes the view fill its parent (-1 is MATCH_PARENT) and centres it (17 is Gravity.CENTER),
     * then pads its bottom by bottomPadding. The system caption style is applied only when
     * captioning is enabled, and the view is added to the host's subtitle container.
     */
    public static void setupSubtitleView(ExoPlayerController controller) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = 17;
        controller.subtitleView = new SubtitleView(controller.context);
        controller.subtitleView.setLayoutParams(params);
        controller.subtitleView.setPadding(0, 0, 0, controller.bottomPadding);
        CaptioningManager captioningManager = (CaptioningManager) controller.context.getSystemService("captioning");
        // A missing service and a disabled one are handled the same way: the view keeps its
        // default style.
        if (captioningManager == null || !captioningManager.isEnabled()) {
            captioningManager = null;
        }
        if (captioningManager != null) {
            CaptioningManager.CaptionStyle style = captioningManager.getUserStyle();
            // Copies the user's foreground, background and edge colours. The window colour 0 is
            // fully transparent, and edge type 1 is the outline edge.
            CaptionStyleCompat textStyle = new CaptionStyleCompat(style.foregroundColor, style.backgroundColor, 0, 1, style.edgeColor, Typeface.DEFAULT);
            controller.subtitleView.setStyle(textStyle);
            // Scales the text with the system caption font scale.
            controller.subtitleView.setUserDefaultTextSize();
        }
        ((FrameLayout) controller.viewHost.findViewById(R.id.subtitle_container)).addView(controller.subtitleView);
    }

    /**
     * Builds a player for mediaUrl and returns it. After onDestroy it builds nothing and returns
     * the current player, which is null once released. mediaKind -1 infers the type from the URL;
     * otherwise 0 is SmoothStreaming, 1 DASH, 2 HLS, 3 progressive, and any other value throws.
     * seekTo above 0 is a start position in milliseconds. restart decides whether attach listeners
     * are told of the new player. Throws IllegalStateException while a player is still active, so
     * callers must release first.
     */
    public final PlayerControl startPlayer(String mediaUrl, boolean playWhenReady, long seekTo, boolean restart, int mediaKind, Map headers, float speed, List subtitles, boolean startHidden) {
        int type;
        if (!this.destroyed) {
            if (this.activePlayer != null) {
                throw new IllegalStateException("There is still an active player for this MediaPlayerController!");
            }
            this.mediaUrl = mediaUrl;
            this.requestHeaders = headers;
            this.subtitleTracks = subtitles;
            ((VideoOutputBase) this.controls).prepareSurface(startHidden);
            // Posted to the main handler, so the view may not exist yet when the first cues or
            // control bar events arrive; those paths check for null.
            if (this.subtitleView == null) {
                this.mainHandler.post(() -> setupSubtitleView(this));
            }
            // Use the DRM settings of the playlist item whose file or one of whose sources matches the URL.
            List it = this.playerState.config.playlist;
            // The first match wins. An item whose file equals the URL ignoring case takes
            // priority over its own sources. A null playlist means no DRM callback is used.
            DrmRequestInterceptor drmRequestInterceptor = null;
            if (it != null) {
                Iterator<PlaylistItem> iterator = it.iterator();
                while (iterator.hasNext()) {
                    PlaylistItem item = (PlaylistItem) iterator.next();
                    if (item.file != null && item.file.equalsIgnoreCase(mediaUrl)) {
                        drmRequestInterceptor = new DrmRequestInterceptor(item.drm, (uuid, drm) -> {
                            ExoPlayerController.drmKeysLoaded = true;
                        });
                        break;
                    }
                    // A null source list counts as empty, so the inner loop runs zero times.
                    List tracks = item.sources;
                    if (tracks == null) {
                        tracks = new ArrayList();
                    }
                    Iterator track = tracks.iterator();
                    while (track.hasNext()) {
                        Track s = (Track) track.next();
                        // Sources match by name rather than by file, again ignoring case. This
                        // break only leaves the inner loop, so the check below is what stops the
                        // outer one.
                        if (s.getName() != null && s.getName().equalsIgnoreCase(mediaUrl)) {
                            drmRequestInterceptor = new DrmRequestInterceptor(item.drm, (uuid, drm) -> {
                                ExoPlayerController.drmKeysLoaded = true;
                            });
                            break;
                        }
                    }
                    if (drmRequestInterceptor != null) {
                        break;
                    }
                }
            }
            DrmProvider drmSessionManagerProvider = null;

            // If construction throws, the provider stays null and null is what gets passed to each
            // source factory below.
            try {
                drmSessionManagerProvider = new DrmProvider(drmRequestInterceptor);
            } catch (Throwable ignored) {
            }

            Boolean crossProtocolRedirectEnabled = this.playerState.config.crossProtocolRedirects;
            // When the setting is absent, redirects that switch between http and https are not
            // followed.
            boolean allowCrossProtocolRedirects = crossProtocolRedirectEnabled != null ? crossProtocolRedirectEnabled : false;
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this.context).build();
            DefaultTrackSelector defaultTrackSelector = new DefaultTrackSelector(this.context);
            // The track selector and stats collector go into this single stats listener. It is
            // added both to the media source and, through PlayerEventDispatcher, to the player.
            PlaybackStatsListener playbackStatsListener = new PlaybackStatsListener(defaultTrackSelector, this.statsCollector);
            Context ctx = this.context;
            Uri uri = Uri.parse(mediaUrl);
            // Only the HLS branch reads this flag.
            boolean chunklessPreparation = this.settings.isChunkLessPreparationEnabled();
            Handler handler = this.mainHandler;
            // Map the inferred content type to the source kinds handled below.
            if (mediaKind == -1) {
                // Maps the library's content types to this class's own codes, which differ from
                // the C constants. Example: a .mpd URL infers DASH and becomes 1, .m3u8 infers HLS
                // and becomes 2, an .ism manifest infers SmoothStreaming and becomes 0, and
                // anything else, such as an .mp4 file, becomes progressive 3.
                int inferred = Util.inferContentType(uri);
                if (inferred != C.CONTENT_TYPE_DASH) {
                    if (inferred != C.CONTENT_TYPE_SS) {
                        if (inferred != C.CONTENT_TYPE_HLS) {
                            type = 3;
                        } else {
                            type = 2;
                        }
                    } else {
                        type = 0;
                    }
                } else {
                    type = 1;
                }
            } else {
                type = mediaKind;
            }
            DataSource.Factory dataSourceFactory = null;
            String uriString = uri.toString();
            if (uriString.startsWith("asset:///")) {
                dataSourceFactory = new DataSourceFactories.AssetDataSourceFactory(ctx);
            } else {
                dataSourceFactory = DataSourceFactories.createDataSourceFactory(ctx, headers, bandwidthMeter, allowCrossProtocolRedirects);
            }
            MediaSource mediaSource = null;
            if (type == 0) {
                DefaultSsChunkSource.Factory chunkSourceFactory = new DefaultSsChunkSource.Factory(dataSourceFactory);
                // Unlike the factory used for chunks, the manifest factory is built with a null
                // bandwidth meter.
                DataSource.Factory manifestDataSourceFactory = DataSourceFactories.createDataSourceFactory(ctx, headers, null, allowCrossProtocolRedirects);
                mediaSource = new SsMediaSource.Factory(chunkSourceFactory, manifestDataSourceFactory).setDrmSessionManagerProvider(drmSessionManagerProvider).createMediaSource(new MediaItem.Builder().setUri(uri).build());
            } else if (type == 1) {
                DefaultDashChunkSource.Factory chunkSourceFactory = new DefaultDashChunkSource.Factory(dataSourceFactory);
                DataSource.Factory manifestDataSourceFactory = DataSourceFactories.createDataSourceFactory(ctx, headers, null, allowCrossProtocolRedirects);
                mediaSource = new DashMediaSource.Factory(chunkSourceFactory, manifestDataSourceFactory).setDrmSessionManagerProvider(drmSessionManagerProvider).createMediaSource(new MediaItem.Builder().setUri(uri).build());
            } else if (type == 2) {
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory).setDrmSessionManagerProvider(drmSessionManagerProvider).setAllowChunklessPreparation(chunklessPreparation).createMediaSource(new MediaItem.Builder().setUri(uri).build());
            } else if (type == 3) {
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                // Allows seeking in constant-bitrate files that have no seek index by estimating
                // byte positions from the bitrate.
                extractorsFactory.setConstantBitrateSeekingEnabled(true);
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).setDrmSessionManagerProvider(drmSessionManagerProvider).createMediaSource(new MediaItem.Builder().setUri(uri).build());
            } else {
                // Reached only for an explicit mediaKind outside 0 to 3, since inference always
                // yields one of those codes.
                throw new IllegalStateException("Unsupported type: ".concat(String.valueOf(type)));
            }

            // The stats listener receives this source's load events on the main handler.
            mediaSource.addEventListener(handler, playbackStatsListener);
            Context appContext = this.context;
            MediaSource sideloadedSubtitlesMediaSource = null;
            List subtitleTrackList = this.subtitleTracks;
            // With captions, the content source and one single-sample source per usable track are
            // merged into a single source. Tracks with a null or empty id are skipped. With no
            // captions, the plain source is played.
            if (subtitleTrackList != null && !subtitleTrackList.isEmpty()) {
                List sources = new ArrayList();
                sources.add(mediaSource);
                for (int i = 0; i < subtitleTrackList.size(); i++) {
                    CaptionTrack track = (CaptionTrack) subtitleTrackList.get(i);
                    if (track.getId() != null && !track.getId().isEmpty()) {
                        DataSource.Factory subtitleDataSourceFactory;
                        // Ids starting with http are fetched with an HTTP factory. Any other id
                        // goes through the default factory, which also reads local files and
                        // assets.
                        if (track.getId().startsWith("http")) {
                            subtitleDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(UserAgents.getUserAgent(appContext));
                        } else {
                            subtitleDataSourceFactory = new DefaultDataSourceFactory(appContext, UserAgents.getUserAgent(appContext));
                        }
                        String id = track.getId();
                        if (!id.startsWith("/") && !id.contains("//")) {
                            CaptionTrack.Builder builder = new CaptionTrack.Builder(track);
                            builder.setId("asset:///".concat(id));
                            track = builder.build();
                        }

                        MediaItem.SubtitleConfiguration.Builder subtitleConfigBuilder =
                                new MediaItem.SubtitleConfiguration.Builder(Uri.parse(track.getId()));
                        String subtitleUri = track.getId();
                        String mimeType;
                        // The mime type is guessed by substring and the first hit wins: ".vtt" is
                        // WebVTT, ".srt" or ".txt" is SubRip, ".xml" or ".dfxp" is TTML, and
                        // anything else gets an empty type. Example: "a.vtt.xml" yields text/vtt
                        // because .vtt is checked first.
                        if (subtitleUri == null || subtitleUri.isEmpty()) {
                            mimeType = "";
                        } else if (subtitleUri.contains(".vtt")) {
                            mimeType = "text/vtt";
                        } else if (subtitleUri.contains(".srt") || subtitleUri.contains(".txt")) {
                            mimeType = "application/x-subrip";
                        } else if (subtitleUri.contains(".xml") || subtitleUri.contains(".dfxp")) {
                            mimeType = "application/ttml+xml";
                        } else {
                            mimeType = "";
                        }

                        // A default track gets the default flag and every other track gets
                        // autoselect. The language is left unset.
                        MediaItem.SubtitleConfiguration subtitleConfig = subtitleConfigBuilder
                                .setMimeType(mimeType)
                                .setSelectionFlags(track.isDefault() ? C.SELECTION_FLAG_DEFAULT : C.SELECTION_FLAG_AUTOSELECT)
                                .setLabel(track.getLabel())
                                .setLanguage(null)
                                .build();

                        // The id from TrackIds becomes the format id of the sideloaded text track.
                        String trackId = TrackIds.idFor(track);
                        MediaSource subtitleSource = new SingleSampleMediaSource.Factory(subtitleDataSourceFactory)
                                .setTrackId(trackId)
                                .createMediaSource(subtitleConfig, C.TIME_UNSET);
                        sources.add(subtitleSource);
                    }
                }
                // The content source comes first in the array, followed by the caption sources in
                // list order.
                MediaSource[] mediaSourcesArray = (MediaSource[]) sources.toArray(new MediaSource[0]);
                sideloadedSubtitlesMediaSource = new MergingMediaSource(mediaSourcesArray);
            }

            // The buffering policy comes from the settings provider.
            LoadControl loadControl = this.settings.getLoadControl();
            Context builderContext = this.context;
            MediaSource sourceToPlay;
            if (sideloadedSubtitlesMediaSource != null) {
                sourceToPlay = sideloadedSubtitlesMediaSource;
            } else {
                sourceToPlay = mediaSource;
            }

            SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(builderContext);
            builder.setTrackSelector(defaultTrackSelector);
            builder.setLoadControl(loadControl);
            SimpleExoPlayer player = builder.build();
            // The player is prepared before the wrapper, surface and listeners are attached.
            // Playback does not start until setPlayWhenReady below.
            player.prepare(sourceToPlay);
            PlayerEventDispatcher eventDispatcher = new PlayerEventDispatcher(player, playbackStatsListener);
            // From here activePlayer is set, so any further startPlayer call throws until
            // releasePlayer runs.
            this.activePlayer = new PlayerWrapper(player, eventDispatcher, defaultTrackSelector);
            ((VideoOutputBase) this.controls).setPlayer((PlayerWrapper) this.activePlayer);
            ((VideoOutputBase) this.controls).signalSurfaceReady();
            // The speed applies only to this new player; a restart from onAudioCapabilitiesChanged
            // passes 1.0.
            PlaybackParameters startParameters = new PlaybackParameters(speed);
            ((PlayerWrapper) this.activePlayer).player.setPlaybackParameters(startParameters);
            PlayerWrapper playerAdapter = (PlayerWrapper) this.activePlayer;
            // A player started while paused is prepared but does not start playing.
            playerAdapter.player.setPlayWhenReady((playWhenReady && !this.paused));
            ((PlayerEventDispatcher) ((PlayerWrapper) this.activePlayer).getCallback()).addPlayerListener(this);
            ((PlayerEventDispatcher) ((PlayerWrapper) this.activePlayer).getCallback()).addCueListener(this);
            // An analytics listener is attached only if one is already stored at this point.
            if (this.analyticsListener != null) {
                ((PlayerEventDispatcher) ((PlayerWrapper) this.activePlayer).getCallback()).addAnalyticsListener(this.analyticsListener);
            }
            // Example: seekTo 15000 starts at 15 seconds. A value of 0 or less uses the default
            // start position instead, which for a live stream is the live edge.
            if (seekTo > 0) {
                PlayerWrapper startedWrapper = (PlayerWrapper) this.activePlayer;
                startedWrapper.player.seekTo(seekTo);
            } else {
                PlayerWrapper startedWrapper = (PlayerWrapper) this.activePlayer;
                startedWrapper.player.seekToDefaultPosition();
            }

            ((VideoOutputBase) this.controls).attachSurfaceToPlayer();
            ((PlayerWrapper) this.activePlayer).refreshSurface();
            // Control bar events are heard only while a player exists, because releasePlayer
            // removes this listener.
            this.eventBus.addListener(ControlsEvent.CONTROLBAR_VISIBILITY, this);
            // Queued on the same handler after any subtitle view setup posted above, so it runs
            // after that task.
            this.mainHandler.post(new ClearCuesTask(this, null));
            // Every attach listener is visited, but each is told about the player only when
            // restart is true.
            for (PlayerAttachListener listener : (Set<PlayerAttachListener>) this.listeners) {
                if (restart) {
                    listener.attachPlayer(this.activePlayer);
                }
            }
        }
        // Null when the controller is destroyed and no player remains.
        return this.activePlayer;
    }

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        // Ignored when there is no player. Otherwise the player is rebuilt at the same URL,
        // position and play state, so the new audio capabilities take effect.
        if (this.activePlayer == null) {
            return;
        }
        boolean playWhenReady = ((PlayerWrapper) this.activePlayer).player.getPlayWhenReady();
        long position = ((PlayerWrapper) this.activePlayer).getCurrentPosition();
        // Saved before releasePlayer runs, because releasePlayer clears mediaUrl.
        String mediaUrl = this.mediaUrl;
        releasePlayer(false);
        // Restarts with mediaKind -1, so the type is inferred from the URL again. Speed is set to
        // 1.0, startHidden is false, and attach listeners are told of the new player.
        startPlayer(mediaUrl, playWhenReady, position, true, -1, this.requestHeaders, 1.0f, this.subtitleTracks, false);
    }

    /**
     * Hands each media item a new DefaultDrmSessionManager built on the same callback; the media
     * item itself is not read.
     */
    final class DrmProvider implements DrmSessionManagerProvider {
        private final MediaDrmCallback callback;

        public DrmProvider(MediaDrmCallback callback) {
            this.callback = callback;
        }

        @Override // com.google.android.exoplayer2.drm.DrmSessionManagerProvider
        public final DrmSessionManager get(MediaItem mediaItem) {
            return new DefaultDrmSessionManager.Builder().build(this.callback);
        }
    }

    /**
     * Registers the audio capabilities receiver at once, installs the shared cookie manager, and
     * subscribes to ad play and lifecycle events. Callbacks can therefore arrive before any player
     * exists.
     */
    public ExoPlayerController(Context context, LifecycleWrapper lifecycleWrapper, PlayerProvider viewHost, Handler mainHandler, PlayerStateListener playerState, LoadControlProvider settings, AdEventSource adEventSource, ControlsEventDispatcher eventBus, VideoOutput controls, StatsCollector statsCollector) {
        this.listeners = new CopyOnWriteArraySet();
        this.context = context;
        this.viewHost = viewHost;
        this.mainHandler = mainHandler;
        this.playerState = playerState;
        this.settings = settings;
        this.eventBus = eventBus;
        this.controls = controls;
        this.statsCollector = statsCollector;
        this.audioCapsReceiver = new AudioCapabilitiesReceiver(context, this);
        setReceiverRegistered(true);
        // The default handler is replaced only when it differs, so a second controller leaves it
        // as it is.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        adEventSource.addListener(AdvertisingEvent.AD_PLAY, this);
        lifecycleWrapper.addListener(this);
        this.topOffset = context.getResources().getDimensionPixelOffset(R.dimen.media_subtitle_top_offset);
        this.bottomPadding = context.getResources().getDimensionPixelOffset(R.dimen.media_subtitle_bottom_padding);
    }

    /**
     * Keeps register and unregister paired: a call that repeats the current state does nothing, so
     * onPause followed by onDestroy unregisters only once.
     */
    private void setReceiverRegistered(boolean registered) {
        if (registered && !this.receiverRegistered) {
            this.audioCapsReceiver.register();
            this.receiverRegistered = true;
        } else if (!registered && this.receiverRegistered) {
            this.audioCapsReceiver.unregister();
            this.receiverRegistered = false;
        }
    }

    /**
     * Works with or without a player. It always clears the DRM flag and the URL, stops control bar
     * events and passes releaseOutput to the output. Only an active player is released and
     * unlinked from the output.
     */
    public final void releasePlayer(boolean releaseOutput) {
        drmKeysLoaded = false;
        this.mediaUrl = null;
        if (this.activePlayer != null) {
            ((PlayerWrapper) this.activePlayer).release();
            this.activePlayer = null;
            ((VideoOutputBase) this.controls).setPlayer(null);
        }
        this.eventBus.removeListener(ControlsEvent.CONTROLBAR_VISIBILITY, this);
        ((PlaceholderVideoOutput) this.controls).setReleased(releaseOutput);
    }

    public final void removeListener(PlayerAttachListener listener) {
        this.listeners.remove(listener);
    }

    @Override // app.listeners.PlaybackStateListener
    public final void onFirstFrame() {
    }

    @Override // app.listeners.PlaybackStateListener
    public final void onPlaybackState(boolean playWhenReady, int playbackState) {
        // Hides the cover (4 is View.INVISIBLE) once the player is ready and asked to play. Other
        // states leave the cover as it is.
        if (playWhenReady && playbackState == Player.STATE_READY) {
            ((VideoOutputBase) this.controls).setCoverVisibility(4);
        }
    }

    public final void restoreVideoSurface() {
        ((PlaceholderVideoOutput) this.controls).restorePlayback();
    }

    /**
     * Skipped once DRM keys have loaded for the current item; the flag is reset on every release.
     */
    public final void switchToPlaceholderSurface() {
        if (!drmKeysLoaded) {
            ((PlaceholderVideoOutput) this.controls).switchToPlaceholder();
        }
    }

    public final void showVideoOutput() {
        ((VideoOutputBase) this.controls).showVideo();
    }

    /**
     * Detaches the stored analytics listener from the running player when both exist, then forgets
     * it.
     */
    public final void removeAnalyticsListener(AnalyticsListener listener) {
        if (this.activePlayer != null && this.analyticsListener != null) {
            ((PlayerEventDispatcher) ((PlayerWrapper) this.activePlayer).getCallback()).removeAnalyticsListener(this.analyticsListener);
        }
        this.analyticsListener = null;
    }

    public final String getMediaUrl() {
        return this.mediaUrl;
    }

    public final PlayerControl getPlayer() {
        return this.activePlayer;
    }

    @Override
    public void onAdPlay(IndexedTextResult indexedTextResult) {
    }

    @Override
    public final void onResume() {
        int coverVisibility;
        // State 1 shows the cover (0 is View.VISIBLE) and any other state hides it. The method
        // then re-registers the receiver and clears the paused flag, so later starts may play.
        if (this.playerState.state == 1) {
            coverVisibility = 0;
        } else {
            coverVisibility = 4;
        }
        ((VideoOutputBase) this.controls).setCoverVisibility(coverVisibility);
        setReceiverRegistered(true);
        this.paused = false;
    }

    @Override // app.listeners.PlaybackStateListener
    public final void onError(Exception exception) {
    }

    @Override // app.listeners.CueListener
    public final void onCues(List cues) {
        // Cues reach the view only while a player exists and reports frozen; otherwise null is
        // posted, which clears the view. Posting keeps all view updates on the main thread.
        if (this.activePlayer == null || !((PlayerWrapper) this.activePlayer).isFrozen()) {
            this.mainHandler.post(() -> applyCues(this, null));
        } else {
            this.mainHandler.post(() -> applyCues(this, cues));
        }
    }

    @Override
    public final void onPause() {
        // Stops audio-capability callbacks while paused. The flag keeps any restart from
        // auto-playing until onResume.
        setReceiverRegistered(false);
        this.paused = true;
    }

    @Override
    public final void onDestroy() {
        // Marks the controller destroyed first, so later startPlayer calls build nothing, then
        // releases the player and the output.
        this.destroyed = true;
        setReceiverRegistered(false);
        releasePlayer(true);
    }

    public final void addListener(PlayerAttachListener listener) {
        this.listeners.add(listener);
    }

    @Override // app.listeners.PlaybackStateListener
    public final void onVideoSizeChanged(VideoSize videoSize) {
        ((VideoOutputBase) this.controls).onVideoSizeChanged(videoSize);
    }

    @Override
    public void onControlbarVisibility(BooleanResult state) {
        float offset;
        if (state.getValue()) {
            // Example: with topOffset 40 and bottomPadding 24, a visible bar moves the view by
            // -16, that is 16 pixels up. A hidden bar resets it to 0.
            offset = -this.topOffset + this.bottomPadding;
        } else {
            offset = 0.0f;
        }
        FrameLayout view = this.subtitleView;
        if (view != null) {
            view.setTranslationY(offset);
        }
    }
}
