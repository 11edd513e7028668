package app.playback;

import listeners.AdBreakListener;
import listeners.IdleListener;
import listeners.ReadyListener;
import listeners.PlayerAwareListener;
import listeners.PlaylistLoadedListener;
import listeners.CastListener;
import listeners.PlayerEventListener;
import listeners.PlayerLifecycleListener;
import listeners.FullscreenListener;
import listeners.ErrorListener;
import listeners.PlaylistCompleteListener;
import listeners.SetupErrorListener;
import listeners.PlaylistListener;
import listeners.BufferListener;
import listeners.SeekedListener;
import listeners.PlayerEventListener2;
import listeners.SeekListener;

import android.os.Build;

import app.dispatch.AdEventSource;
import app.dispatch.CaptionEventDispatcher;
import app.dispatch.CastEventDispatcher;
import app.dispatch.ConfigEventDispatcher;
import app.dispatch.ErrorEventDispatcher;
import app.dispatch.ControlsEventDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.dispatch.SubtitleEventDispatcher;

import app.result.DoubleIdResult;
import app.result.DoubleOnlyResult;
import app.result.DoubleValueOnlyResult;
import app.result.EmptyResultB;
import app.result.ErrorResult;
import app.result.FlagResult;
import app.result.FlagResultAlt;
import app.result.IndexedProviderResult;
import app.result.IndexedResult;
import app.result.IndexedResultB;
import app.result.IntResult;
import app.result.ItemListResult;
import app.result.NamedCountResult;
import app.result.PairDoubleResult;
import app.result.RangeResult;
import app.result.SimpleIntResult;
import app.result.TextIntPairResult;

import player.bridge.PlayerApi;
import player.bridge.PlayerController;
import player.events.AdEvent2;
import player.events.CastEvent;
import player.events.FullscreenEvent;
import player.events.PlaybackEvent;
import player.events.PlaylistEvent;
import player.events.SeekEvent;
import player.events.SetupEvent;
import player.config.PlayerConfig;
import player.controls.AutoHideController;
import player.controls.ControlBarState;
import player.controls.ControlsComponents;
import player.engine.PlaybackEngine;
import player.holder.PlayerHolder;
import player.pip.PipController;
import player.state.PlaybackState;

import app.webplayer.WebPlayerController;

import app.loading.LoadingState;
import app.view.ViewContext;
import app.tracking.MediaTracker;

/**
 * Reacts to player events by recomputing which overlay controls are shown. Several handlers read
 * config, so attachConfig must have run before events arrive.
 */
public final class PlayerViewModel extends BaseMenuPlugin implements AdBreakListener, IdleListener, ReadyListener, PlayerAwareListener, PlaylistLoadedListener, CastListener, PlayerEventListener, PlayerLifecycleListener, FullscreenListener, ErrorListener, PlaylistCompleteListener, SetupErrorListener, PlaylistListener, BufferListener, SeekedListener, PlayerEventListener2, SeekListener {
    private LoadingState loadingState;
    private PlaybackOverlayViewModel overlayViewModel;
    public final PlayerApi apiClient;
    public boolean autoStart;
    public androidx.lifecycle.r_2 bufferVisible = new androidx.lifecycle.r_2();
    private PlaybackEventDispatcher setupEvents;
    public androidx.lifecycle.r_2 descriptionText = new androidx.lifecycle.r_2();
    private SubtitleEventDispatcher fullscreenEvents;
    private CastEventDispatcher castEvents;
    public androidx.lifecycle.r_2 loaderVisible = new androidx.lifecycle.r_2();
    public WebPlayerController playerState;
    private PlayerConfig config;
    public MediaTracker tracker;
    private ErrorEventDispatcher errorEvents;
    private ConfigEventDispatcher playlistEvents;
    private CaptionEventDispatcher seekEvents;
    public boolean controlsEnabled;
    private AdEventSource adEvents;
    public int playlistSize;
    private boolean suppressAutoplay;
    public androidx.lifecycle.r_2 adsEnabled = new androidx.lifecycle.r_2();
    public androidx.lifecycle.r_2 dalbeTroVisible = new androidx.lifecycle.r_2();
    public androidx.lifecycle.r_2 playbackEnabled = new androidx.lifecycle.r_2();
    private boolean adInProgress;
    public androidx.lifecycle.r_2 playVisible = new androidx.lifecycle.r_2();
    private boolean resumeOnPlay;
    public androidx.lifecycle.r_2 rewindVisible = new androidx.lifecycle.r_2();
    public androidx.lifecycle.r_2 liveIndicatorVisible = new androidx.lifecycle.r_2();
    private boolean ignoreStart;
    public androidx.lifecycle.r_2 fastForwardVisible = new androidx.lifecycle.r_2();
    private boolean isLive;
    public androidx.lifecycle.r_2 hasPlaylist = new androidx.lifecycle.r_2();
    private boolean isLiveDvr;
    public androidx.lifecycle.r_2 loadingVisible = new androidx.lifecycle.r_2();
    public androidx.lifecycle.r_2 replayVisible = new androidx.lifecycle.r_2();
    public int playlistIndex;
    public PipController.PipListener pipListener;
    public androidx.lifecycle.r_2 controlsVisible = new androidx.lifecycle.r_2();
    public ControlsComponents.CastingCallbacks settingsSource;
    public androidx.lifecycle.r_2 titleText = new androidx.lifecycle.r_2();
    public androidx.lifecycle.r_2 thumbnailVisible = new androidx.lifecycle.r_2();

    /**
     * Every indicator starts FALSE except loaderVisible, so the loader is the only thing shown
     * until the first player event. The event subscriptions follow.
     */
    @Override
    public final void attachConfig(PlayerConfig config) {
        super.attachConfig(config);
        this.config = config;
        loadingVisible.m(Boolean.FALSE);
        playVisible.m(Boolean.FALSE);
        hasPlaylist.m(Boolean.FALSE);
        rewindVisible.m(Boolean.FALSE);
        replayVisible.m(Boolean.FALSE);
        fastForwardVisible.m(Boolean.FALSE);
        bufferVisible.m(Boolean.FALSE);
        liveIndicatorVisible.m(Boolean.FALSE);
        thumbnailVisible.m(Boolean.FALSE);
        adsEnabled.m(Boolean.FALSE);
        loaderVisible.m(Boolean.TRUE);
        setupEvents.addListener(SetupEvent.READY, this);
        setupEvents.addListener(SetupEvent.SETUP_ERROR, this);
        errorEvents.addListener(PlaybackEvent.ERROR, this);
        errorEvents.addListener(PlaybackEvent.PLAY, this);
        errorEvents.addListener(PlaybackEvent.PAUSE, this);
        errorEvents.addListener(PlaybackEvent.IDLE, this);
        errorEvents.addListener(PlaybackEvent.BUFFER, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST, this);
        seekEvents.addListener(SeekEvent.SEEKED, this);
        seekEvents.addListener(SeekEvent.SEEK, this);
        seekEvents.addListener(SeekEvent.TIME, this);
        adEvents.addListener(AdEvent2.AD_BREAK_START, this);
        adEvents.addListener(AdEvent2.AD_BREAK_END, this);
        fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, this);
        castEvents.addListener(CastEvent.CAST, this);
        setEnabled(Boolean.TRUE);
        titleText.m("");
        descriptionText.m("");
        controlsVisible.m(config.isPlaylistEnabled());
        dalbeTroVisible.m(config.isControlsEnabled());
        // Clears any buffering suppression left over from an earlier config.
        suppressAutoplay = false;
        controlsEnabled = config.controls.isEnabled();
    }

    /**
     * A busy loadingState forces the result to false and is then cleared, so it blocks one enable
     * request. Example: busy, setEnabled(TRUE) gives disabled; a second setEnabled(TRUE) while
     * playing with the overlay enabled gives enabled.
     */
    @Override
    public final void setEnabled(Boolean enabled) {
        // while playing, the overlay decides whether the controls may be shown
        boolean overlayAllowed = getPlaybackState().e() == PlaybackState.PLAYING ? overlayViewModel.overlayEnabled : true;
        super.setEnabled(enabled && overlayAllowed && !loadingState.isBusy());
        // The busy flag has to be read before it is cleared. Reading it after setBusy(false) would
        // never block anything.
        if (loadingState.isBusy()) {
            loadingState.setBusy(false);
        }
    }

    /**
     * Only LOADING, PLAYING and PAUSED carry the hidden flag into the enabled state. In any other
     * state the flag is only stored.
     */
    @Override
    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
        PlaybackState state = (PlaybackState) getPlaybackState().e();
        if (state == PlaybackState.LOADING || state == PlaybackState.PLAYING || state == PlaybackState.PAUSED) {
            setEnabled(!hidden);
        }
    }

    /**
     * A null title or description becomes "", so these texts are never set to null. Clearing
     * hidden makes each new item start shown.
     */
    @Override
    public final void onIndexedProvider(IndexedProviderResult arg) {
        String titleText = arg.getSource2().title;
        if (titleText == null) titleText = "";
        String descriptionText = arg.getSource2().description;
        if (descriptionText == null) descriptionText = "";
        this.titleText.m(titleText);
        this.descriptionText.m(descriptionText);
        this.playlistIndex = arg.getIndex();
        this.hidden = false;
    }

    /**
     * Ends any ad state. The loader and thumbnail appear at most once per ignoreStart cycle: only
     * with the overlay enabled, ignoreStart clear and no suppression from the last buffer event.
     */
    @Override
    public final void onInt(IntResult arg) {
        adInProgress = false;
        // Lets the next onResumed re-enable the controls once.
        resumeOnPlay = true;
        setEnabled(Boolean.TRUE);
        if (overlayViewModel.overlayEnabled) {
            if (!ignoreStart) {
                if (!suppressAutoplay) {
                    loaderVisible.m(Boolean.TRUE);
                    thumbnailVisible.m(Boolean.TRUE);
                    ignoreStart = true;
                }
            }
        }
        // suppressAutoplay lasts for a single play start, whichever branch ran.
        suppressAutoplay = false;
    }

    public PlayerViewModel(ViewContext viewContext, LoadingState loadingState, WebPlayerController playerState, PlayerApi apiClient, MediaTracker tracker, PlaybackEventDispatcher setupEvents, ControlsEventDispatcher eventBus, ErrorEventDispatcher errorEvents, ConfigEventDispatcher playlistEvents, CaptionEventDispatcher seekEvents, AdEventSource adEvents, SubtitleEventDispatcher fullscreenEvents, CastEventDispatcher castEvents, AutoHideController autoHideController, ControlBarState controlBarState, PlaybackOverlayViewModel overlayViewModel, ControlsComponents.CastingCallbacks settingsSource) {
        super(eventBus, controlBarState, viewContext, autoHideController);
        this.settingsSource = settingsSource;
        this.loadingState = loadingState;
        this.playerState = playerState;
        this.apiClient = apiClient;
        this.tracker = tracker;
        this.setupEvents = setupEvents;
        this.errorEvents = errorEvents;
        this.playlistEvents = playlistEvents;
        this.seekEvents = seekEvents;
        this.adEvents = adEvents;
        this.overlayViewModel = overlayViewModel;
        this.fullscreenEvents = fullscreenEvents;
        this.castEvents = castEvents;
    }

    /**
     * Hides every indicator, the loader included, and sets playbackEnabled false while enabling
     * the controls. controlsVisible, dalbeTroVisible and adsEnabled are left as they were.
     */
    private void resetForNewMedia() {
        setEnabled(Boolean.TRUE);
        hasPlaylist.m(Boolean.FALSE);
        rewindVisible.m(Boolean.FALSE);
        fastForwardVisible.m(Boolean.FALSE);
        replayVisible.m(Boolean.FALSE);
        bufferVisible.m(Boolean.FALSE);
        loadingVisible.m(Boolean.FALSE);
        playVisible.m(Boolean.FALSE);
        playbackEnabled.m(Boolean.FALSE);
        loaderVisible.m(Boolean.FALSE);
    }

    /**
     * Lays out the paused buttons: play shown, loader and buffer hidden. Clearing ignoreStart
     * sends the next togglePlayback down the toggle path instead of starting playback.
     */
    private void updateVisibility() {
        ignoreStart = false;
        loaderVisible.m(false);
        loadingVisible.m(false);
        playVisible.m(true);
        final androidx.lifecycle.r_2 fastForwardVisible = this.fastForwardVisible;
        final androidx.lifecycle.r_2 rewindVisible = this.rewindVisible;
        // When isLive is set, rewind and fast-forward keep whatever onTimeChanged last gave them.
        // Otherwise they are shown unless Build.MODEL starts with "AFT".
        if (!isLive) {
            final boolean b = !Build.MODEL.startsWith("AFT");
            rewindVisible.m(b);
            fastForwardVisible.m(b);
        }
        bufferVisible.m(false);
        replayVisible.m(false);
        // A playlistSize of 0 or 1 hides the playlist button; 2 or more shows it.
        hasPlaylist.m(playlistSize > 1);
        final androidx.lifecycle.r_2 controlsVisible = this.controlsVisible;
        final PlayerConfig config = this.config;
        final boolean configIsEnabled = config.isPlaylistEnabled();
        boolean booleanValue = true;
        // A null adsEnabled counts as false. The group also stays hidden while the engine reports
        // isRemote().
        final boolean b2 = configIsEnabled && adsEnabled.e() != null && ((Boolean) adsEnabled.e()) && !((PlaybackEngine) ((PlayerHolder) playerState.engineHolder).getEngine()).isRemote();
        controlsVisible.m(b2);
        final androidx.lifecycle.r_2 dalbeTroVisible = this.dalbeTroVisible;
        final PlayerConfig config2 = this.config;
        final boolean configControlsIsEnabled = config2.isControlsEnabled();
        // Same rule as controlsVisible, with isControlsEnabled in place of isPlaylistEnabled.
        if (!configControlsIsEnabled || (adsEnabled.e() == null || !(boolean)adsEnabled.e()) || ((PlaybackEngine) ((PlayerHolder) playerState.engineHolder).getEngine()).isRemote()) {
            booleanValue = false;
        }
        dalbeTroVisible.m(booleanValue);
        // This class never writes autoStart, so playbackEnabled mirrors a value set from outside.
        this.playbackEnabled.m(this.autoStart);
    }

    /**
     * Removes the attachConfig subscriptions, then drops config. Handlers that read config must
     * not run again before the next attachConfig.
     */
    @Override
    public final void detachConfig() {
        super.detachConfig();
        setupEvents.removeListener(SetupEvent.SETUP_ERROR, this);
        setupEvents.removeListener(SetupEvent.READY, this);
        errorEvents.removeListener(PlaybackEvent.PLAY, this);
        errorEvents.removeListener(PlaybackEvent.PAUSE, this);
        errorEvents.removeListener(PlaybackEvent.ERROR, this);
        errorEvents.removeListener(PlaybackEvent.IDLE, this);
        errorEvents.removeListener(PlaybackEvent.BUFFER, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST, this);
        seekEvents.removeListener(SeekEvent.SEEK, this);
        seekEvents.removeListener(SeekEvent.SEEKED, this);
        seekEvents.removeListener(SeekEvent.TIME, this);
        adEvents.removeListener(AdEvent2.AD_BREAK_START, this);
        adEvents.removeListener(AdEvent2.AD_BREAK_END, this);
        fullscreenEvents.removeListener(FullscreenEvent.FULLSCREEN, this);
        config = null;
    }

    /**
     * After setup the loading indicator is the only one shown. ignoreStart is set so that the
     * first togglePlayback starts playback instead of toggling the controls.
     */
    @Override
    public final void onDoubleOnly(DoubleOnlyResult arg) {
        adInProgress = false;
        hidden = false;
        ignoreStart = true;
        setEnabled(Boolean.TRUE);
        loadingVisible.m(Boolean.TRUE);
        playVisible.m(Boolean.FALSE);
        replayVisible.m(Boolean.FALSE);
        bufferVisible.m(Boolean.FALSE);
        hasPlaylist.m(Boolean.FALSE);
        rewindVisible.m(Boolean.FALSE);
        fastForwardVisible.m(Boolean.FALSE);
        controlsVisible.m(Boolean.FALSE);
        dalbeTroVisible.m(Boolean.FALSE);
        playbackEnabled.m(Boolean.FALSE);
    }

    /**
     * Any later handler that touches a field nulled here throws NullPointerException. This
     * includes setEnabled, through loadingState.
     */
    @Override
    public final void releaseDependencies() {
        super.releaseDependencies();
        playerState = null;
        tracker = null;
        errorEvents = null;
        playlistEvents = null;
        seekEvents = null;
        setupEvents = null;
        adEvents = null;
        fullscreenEvents = null;
        settingsSource = null;
        loadingState = null;
    }

    /**
     * The controls are unhidden but disabled before the paused layout is applied.
     */
    @Override
    public final void onAdBreakEnd(IndexedResult arg) {
        hidden = false;
        setEnabled(Boolean.FALSE);
        updateVisibility();
    }

    /**
     * Only the count is kept. updateVisibility and onFirstFrame compare it against 1.
     */
    @Override
    public final void onItemList(ItemListResult arg) {
        playlistSize = arg.getItems().size();
    }

    public final void stopPlayback() {
        ((PlayerController) apiClient).play();
        notifyStateChanged();
    }

    /**
     * Does nothing during an ad, while the user is interacting or during an ad break. With
     * ignoreStart set, a tap starts playback and clears the flag. Otherwise LOADING forces
     * enabled, and other states flip the enabled state.
     */
    public final void togglePlayback() {
        if (!adInProgress) {
            final AutoHideController autoHideController = this.autoHideController;
            if (!autoHideController.interacting) {
                final AutoHideController autoHideController2 = this.autoHideController;
                if (!autoHideController2.adBreak) {
                    loaderVisible.m(Boolean.FALSE);
                    if (ignoreStart) {
                        ignoreStart = false;
                        ((PlayerController) apiClient).play();
                        notifyStateChanged();
                        return;
                    }
                    // Example: PAUSED and enabled TRUE gives false with no notification. Enabled
                    // FALSE gives true and calls notifyStateChanged.
                    boolean playbackState = getPlaybackState().e() == PlaybackState.LOADING;
                    if (!playbackState) {
                        if ((Boolean) getEnabledState().e()) {
                            playbackState = false;
                        } else {
                            playbackState = true;
                        }
                    }
                    setEnabled(playbackState);
                    if (playbackState) {
                        notifyStateChanged();
                    }
                }
            }
        }
    }

    /**
     * arg.isEnabled() picks the indicator: true shows buffering, false shows loading instead. The
     * flag is kept in suppressAutoplay, so the next onPlayStart skips the loader and thumbnail.
     */
    @Override
    public final void onCast(FlagResult arg) {
        setEnabled(Boolean.TRUE);
        hasPlaylist.m(Boolean.FALSE);
        rewindVisible.m(Boolean.FALSE);
        fastForwardVisible.m(Boolean.FALSE);
        replayVisible.m(Boolean.FALSE);
        loadingVisible.m(Boolean.FALSE);
        playVisible.m(Boolean.FALSE);
        bufferVisible.m(Boolean.TRUE);
        suppressAutoplay = arg.isEnabled();
        if (!suppressAutoplay) {
            loadingVisible.m(Boolean.TRUE);
            playVisible.m(Boolean.FALSE);
            bufferVisible.m(Boolean.FALSE);
        }
    }

    /**
     * The seek buttons are shown only when isLive is clear, with no device model check here. When
     * live they keep their current value.
     */
    @Override
    public final void onRange(RangeResult arg) {
        setEnabled(Boolean.TRUE);
        loadingVisible.m(Boolean.TRUE);
        playVisible.m(Boolean.FALSE);
        bufferVisible.m(Boolean.FALSE);
        replayVisible.m(Boolean.FALSE);
        hasPlaylist.m(playlistSize > 1);
        if (!isLive) {
            rewindVisible.m(Boolean.TRUE);
            fastForwardVisible.m(Boolean.TRUE);
        }
    }

    @Override
    public final void onAdBreakStart(IndexedResultB arg) {
        setEnabled(Boolean.FALSE);
        hidden = true;
    }

    /**
     * One flag drives adsEnabled and the live indicator. Each control group also needs its config
     * switch and no ad in progress.
     */
    @Override
    public final void onFlagResultAlt(FlagResultAlt arg) {
        adsEnabled.m(arg.getFlag());
        liveIndicatorVisible.m(arg.getFlag());
        controlsVisible.m((config.isPlaylistEnabled() && arg.getFlag() && !adInProgress));
        dalbeTroVisible.m(config.isControlsEnabled() && arg.getFlag() && !adInProgress);
    }

    /**
     * adInProgress is cleared only by onPlayStart and onSetupComplete. While it is set,
     * togglePlayback does nothing and onStateChanged keeps both control groups hidden.
     */
    @Override
    public final void onError(ErrorResult arg) {
        adInProgress = true;
        resetForNewMedia();
    }

    /**
     * ignoreStart is set so the first tap after the ad starts playback, and replay is the only
     * indicator shown. The control groups here ignore isRemote() and adInProgress.
     */
    @Override
    public final void onEmptyResultB(EmptyResultB arg) {
        ignoreStart = true;
        setEnabled(Boolean.TRUE);
        replayVisible.m(Boolean.TRUE);
        loadingVisible.m(Boolean.FALSE);
        playVisible.m(Boolean.FALSE);
        hasPlaylist.m(Boolean.FALSE);
        rewindVisible.m(Boolean.FALSE);
        fastForwardVisible.m(Boolean.FALSE);
        bufferVisible.m(Boolean.FALSE);
        controlsVisible.m((config.isPlaylistEnabled()) && adsEnabled.e() != null && ((Boolean) adsEnabled.e()));
        dalbeTroVisible.m((config.isControlsEnabled()) && adsEnabled.e() != null && ((Boolean) adsEnabled.e()));
        loaderVisible.m(Boolean.FALSE);
    }

    /**
     * Same reset as onAdBreakStart.
     */
    @Override
    public final void onNamedCount(NamedCountResult arg) {
        adInProgress = true;
        resetForNewMedia();
    }

    /**
     * -1 sets isLive and a value below -1 sets isLiveDvr. A call that repeats the current kind
     * returns before touching any button. Example: -30 sets isLiveDvr; -1 then sets isLive and
     * clears isLiveDvr; 120 clears both and leaves the buttons as they were.
     */
    @Override
    public final void onPairDouble(PairDoubleResult arg) {
        // a duration of -1 hides the seek buttons, a lower one shows them
        if (arg.getHigh() == -1.0 && isLive || arg.getHigh() < -1.0 && isLiveDvr) {
            return;
        }
        if (arg.getHigh() < -1.0) {
            isLiveDvr = true;
            rewindVisible.m(Boolean.TRUE);
            fastForwardVisible.m(Boolean.TRUE);
        } else {
            isLiveDvr = false;
        }
        if (arg.getHigh() == -1.0) {
            isLive = true;
            rewindVisible.m(Boolean.FALSE);
            fastForwardVisible.m(Boolean.FALSE);
            return;
        }
        // Every value other than -1 reaches this line, so at most one of isLive and isLiveDvr is
        // true afterwards.
        isLive = false;
    }

    @Override
    public final void onTextIntPair(TextIntPairResult arg) {
        setEnabled(Boolean.TRUE);
        replayVisible.m(Boolean.FALSE);
        loadingVisible.m(Boolean.FALSE);
        playVisible.m(Boolean.FALSE);
        bufferVisible.m(Boolean.TRUE);
    }

    /**
     * Runs only when castController is null or its a() returns false. onCastDisconnected uses the
     * same guard.
     */
    @Override
    public final void onDoubleValueOnly(DoubleValueOnlyResult arg) {
        com.jwplayer.b.g castController = playerState.castController;
        if (castController == null || !castController.a()) {
            setEnabled(Boolean.TRUE);
        }
    }

    /**
     * The layout is refreshed on every resume. The controls are re-enabled only on the first
     * resume after a play start, because resumeOnPlay is consumed here.
     */
    @Override
    public final void onSimpleIntResult(SimpleIntResult arg) {
        updateVisibility();
        if (resumeOnPlay) {
            resumeOnPlay = false;
            setEnabled(Boolean.TRUE);
        }
    }

    @Override
    public final void onDoubleId(DoubleIdResult arg) {
        com.jwplayer.b.g castController = playerState.castController;
        if (castController == null || !castController.a()) {
            setEnabled(Boolean.FALSE);
        }
    }
}
