/*
 * Turns playback, playlist, seek, ad, fullscreen and cast events into LiveData flags that show or
 * hide the overlay's buttons and indicators, and into the enabled state of the controls. activate
 * seeds the flags and subscribes, deactivate unsubscribes and drops config, and release drops the
 * dispatchers, so the order is activate, events, deactivate, release. Handlers share private
 * state: ignoreStart routes the next togglePlayback, adInProgress blocks it, resumeOnPlay lets one
 * onPlay re-enable the controls, suppressAutoplay carries a cast flag to onIdle, and isLive and
 * isLiveDvr from onTime decide the seek buttons. Most handlers end in setEnabled, which the
 * overlay and loadingState may override.
 */
package app.playback;

import listeners.PlaylistItemListener;
import listeners.IdleListener;
import listeners.ReadyListener;
import listeners.AdBreakEndListener;
import listeners.PlaylistLoadedListener;
import listeners.CastListener;
import listeners.PauseListener;
import listeners.AdBreakStartListener;
import listeners.FullscreenListener;
import listeners.ErrorListener;
import listeners.PlaylistCompleteListener;
import listeners.SetupErrorListener;
import listeners.TimeListener;
import listeners.BufferListener;
import listeners.SeekedListener;
import listeners.PlayListener;
import listeners.SeekListener;

import android.os.Build;

import app.dispatch.AdEventSource;
import app.dispatch.SeekEventDispatcher;
import app.dispatch.CastEventDispatcher;
import app.dispatch.PlaylistEventDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.dispatch.ControlsEventDispatcher;
import app.dispatch.SetupEventDispatcher;
import app.dispatch.FullscreenEventDispatcher;

import app.result.DoubleIdResult;
import app.result.DoubleOnlyResult;
import app.result.DoubleValueOnlyResult;
import app.result.PlaylistCompleteResult;
import app.result.ErrorResult;
import app.result.FlagResult;
import app.result.FullscreenResult;
import app.result.IndexedProviderResult;
import app.result.IndexedResult;
import app.result.AdBreakStartResult;
import app.result.IntResult;
import app.result.ItemListResult;
import app.result.NamedCountResult;
import app.result.PairDoubleResult;
import app.result.RangeResult;
import app.result.SimpleIntResult;
import app.result.TextIntPairResult;

import player.bridge.PlayerController;
import player.events.AdvertisingEvent;
import player.events.CastEvent;
import player.events.FullscreenEvent;
import player.events.PlaybackEvent;
import player.events.PlaylistEvent;
import player.events.SeekEvent;
import player.events.SetupEvent;
import player.config.PlayerConfig;
import player.controls.AutoHideController;
import player.controls.ControlsComponents;
import player.pip.PipController;
import player.state.PlaybackState;

import app.webplayer.WebPlayerController;

import app.ads.AutoplaySuspension;
import app.state.PlayerStateHolder;
import app.media.MediaSource;

/**
 * Reacts to player events by recomputing which overlay controls are shown. Several handlers read
 * config, so attachConfig must have run before events arrive.
 */
public final class CenterControlsViewModel extends BaseViewModel implements PlaylistItemListener, IdleListener, ReadyListener, AdBreakEndListener, PlaylistLoadedListener, CastListener, PauseListener, AdBreakStartListener, FullscreenListener, ErrorListener, PlaylistCompleteListener, SetupErrorListener, TimeListener, BufferListener, SeekedListener, PlayListener, SeekListener {
    /**
     * Set from outside this class; here it is only read, and cleared once it has blocked an enable
     * in setEnabled.
     */
    private AutoplaySuspension loadingState;
    /**
     * Its overlayEnabled gates setEnabled while playing and the loader in onIdle.
     */
    private PlaybackOverlayViewModel overlayViewModel;
    /**
     * Cast to PlayerController for play and stop, so it must implement that interface or those
     * casts throw ClassCastException.
     */
    public final player.bridge.PlayerEventListener apiClient;
    public boolean autoStart;
    public androidx.lifecycle.MutableLiveData bufferVisible = new androidx.lifecycle.MutableLiveData();
    private SetupEventDispatcher setupEvents;
    public androidx.lifecycle.MutableLiveData descriptionText = new androidx.lifecycle.MutableLiveData();
    private FullscreenEventDispatcher fullscreenEvents;
    private CastEventDispatcher castEvents;
    public androidx.lifecycle.MutableLiveData loaderVisible = new androidx.lifecycle.MutableLiveData();
    /**
     * Its castSessionHolder gates the control groups in updateVisibility and enabling in onSeek
     * and onSeeked.
     */
    public WebPlayerController playerState;
    /**
     * Set by activate and nulled by deactivate; onFullscreen, onPlaylistComplete and
     * updateVisibility dereference it.
     */
    private PlayerConfig config;
    public MediaSource tracker;
    private PlaybackEventDispatcher errorEvents;
    private PlaylistEventDispatcher playlistEvents;
    private SeekEventDispatcher seekEvents;
    public boolean controlsEnabled;
    private AdEventSource adEvents;
    /**
     * Stays 0 until the first onPlaylistLoaded, so the playlist button stays hidden before then.
     */
    public int playlistSize;
    /**
     * True when the last onCast reported the buffering case; onIdle reads it and then clears it.
     */
    private boolean suppressAutoplay;
    public androidx.lifecycle.MutableLiveData adsEnabled = new androidx.lifecycle.MutableLiveData();
    public androidx.lifecycle.MutableLiveData dalbeTroVisible = new androidx.lifecycle.MutableLiveData();
    /**
     * These flags hold null until written; activate writes all of them but playbackEnabled, which
     * stays null until onReady, resetForNewMedia or updateVisibility.
     */
    public androidx.lifecycle.MutableLiveData playbackEnabled = new androidx.lifecycle.MutableLiveData();
    /**
     * Set by onError and onSetupError, cleared by onIdle and onReady.
     */
    private boolean adInProgress;
    public androidx.lifecycle.MutableLiveData playVisible = new androidx.lifecycle.MutableLiveData();
    /**
     * Armed by onIdle and consumed by the next onPlay.
     */
    private boolean resumeOnPlay;
    public androidx.lifecycle.MutableLiveData rewindVisible = new androidx.lifecycle.MutableLiveData();
    public androidx.lifecycle.MutableLiveData liveIndicatorVisible = new androidx.lifecycle.MutableLiveData();
    /**
     * When set, the next togglePlayback calls play instead of flipping the enabled state; onIdle
     * also uses it to show the loader only once until it is cleared.
     */
    private boolean ignoreStart;
    public androidx.lifecycle.MutableLiveData fastForwardVisible = new androidx.lifecycle.MutableLiveData();
    /**
     * isLive and isLiveDvr come from the duration in onTime; isLive keeps updateVisibility and
     * onPause from touching the seek buttons.
     */
    private boolean isLive;
    public androidx.lifecycle.MutableLiveData hasPlaylist = new androidx.lifecycle.MutableLiveData();
    private boolean isLiveDvr;
    public androidx.lifecycle.MutableLiveData loadingVisible = new androidx.lifecycle.MutableLiveData();
    public androidx.lifecycle.MutableLiveData replayVisible = new androidx.lifecycle.MutableLiveData();
    public int playlistIndex;
    public PipController.PipListener pipListener;
    public androidx.lifecycle.MutableLiveData controlsVisible = new androidx.lifecycle.MutableLiveData();
    public ControlsComponents.CastingCallbacks settingsSource;
    public androidx.lifecycle.MutableLiveData titleText = new androidx.lifecycle.MutableLiveData();
    public androidx.lifecycle.MutableLiveData thumbnailVisible = new androidx.lifecycle.MutableLiveData();

    /**
     * Every indicator starts FALSE except loaderVisible, so the loader is the only thing shown
     * until the first player event. The event subscriptions follow.
     */
    @Override
    public final void activate(PlayerConfig config) {
        super.activate(config);
        // Stored before any subscription, so handlers that read config find it set.
        this.config = config;
        loadingVisible.setValue(Boolean.FALSE);
        playVisible.setValue(Boolean.FALSE);
        hasPlaylist.setValue(Boolean.FALSE);
        rewindVisible.setValue(Boolean.FALSE);
        replayVisible.setValue(Boolean.FALSE);
        fastForwardVisible.setValue(Boolean.FALSE);
        bufferVisible.setValue(Boolean.FALSE);
        liveIndicatorVisible.setValue(Boolean.FALSE);
        thumbnailVisible.setValue(Boolean.FALSE);
        adsEnabled.setValue(Boolean.FALSE);
        loaderVisible.setValue(Boolean.TRUE);
        // The flags are seeded before subscribing, so these defaults never overwrite a result a
        // handler has already produced.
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
        adEvents.addListener(AdvertisingEvent.AD_BREAK_START, this);
        adEvents.addListener(AdvertisingEvent.AD_BREAK_END, this);
        fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, this);
        castEvents.addListener(CastEvent.CAST, this);
        // This goes through setEnabled, so a suspended loadingState can still turn this first
        // enable into disabled.
        setEnabled(Boolean.TRUE);
        titleText.setValue("");
        descriptionText.setValue("");
        // controlsVisible follows isDisplayTitle and dalbeTroVisible follows isDisplayDescription
        // until later events recompute them.
        controlsVisible.setValue(config.isDisplayTitle());
        dalbeTroVisible.setValue(config.isDisplayDescription());
        // Clears any buffering suppression left over from an earlier config.
        suppressAutoplay = false;
        controlsEnabled = config.isDisplayDescription();
    }

    /**
     * A busy loadingState forces the result to false and is then cleared, so it blocks one enable
     * request. Example: busy, setEnabled(TRUE) gives disabled; a second setEnabled(TRUE) while
     * playing with the overlay enabled gives enabled.
     */
    @Override
    public final void setEnabled(Boolean enabled) {
        // while playing, the overlay decides whether the controls may be shown
        boolean overlayAllowed = getPlaybackState().getValue() == PlaybackState.PLAYING ? overlayViewModel.overlayEnabled : true;
        // Example: PLAYING with overlayEnabled false gives false whatever enabled is, and any
        // other state ignores the overlay; a null enabled throws NullPointerException on unboxing.
        super.setEnabled(enabled && overlayAllowed && !loadingState.isSuspended());
        // The busy flag has to be read before it is cleared. Reading it after setBusy(false) would
        // never block anything.
        if (loadingState.isSuspended()) {
            loadingState.setSuspended(false);
        }
    }

    /**
     * Only LOADING, PLAYING and PAUSED carry the hidden flag into the enabled state. In any other
     * state the flag is only stored.
     */
    @Override
    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
        PlaybackState state = (PlaybackState) getPlaybackState().getValue();
        // Example: the auto-hide timer firing while PLAYING reaches this line through onAutoHide
        // and becomes setEnabled(false), itself still subject to the overlay and loadingState
        // checks.
        if (state == PlaybackState.LOADING || state == PlaybackState.PLAYING || state == PlaybackState.PAUSED) {
            setEnabled(!hidden);
        }
    }

    /**
     * A null title or description becomes "", so these texts are never set to null. Clearing
     * hidden makes each new item start shown.
     */
    @Override
    public final void onPlaylistItem(IndexedProviderResult arg) {
        // getCurrentItem() must not return null, since both its title and description are read.
        String titleText = arg.getCurrentItem().title;
        if (titleText == null) titleText = "";
        String descriptionText = arg.getCurrentItem().description;
        if (descriptionText == null) descriptionText = "";
        this.titleText.setValue(titleText);
        this.descriptionText.setValue(descriptionText);
        this.playlistIndex = arg.getIndex();
        // Only the field changes; enabled is not recomputed here, unlike setHidden.
        this.hidden = false;
    }

    /**
     * Ends any ad state. The loader and thumbnail appear at most once per ignoreStart cycle: only
     * with the overlay enabled, ignoreStart clear and no suppression from the last buffer event.
     */
    @Override
    public final void onIdle(IntResult arg) {
        // Clears the state set by onError and onSetupError, so togglePlayback responds again.
        adInProgress = false;
        // Lets the next onResumed re-enable the controls once.
        resumeOnPlay = true;
        setEnabled(Boolean.TRUE);
        if (overlayViewModel.overlayEnabled) {
            if (!ignoreStart) {
                if (!suppressAutoplay) {
                    loaderVisible.setValue(Boolean.TRUE);
                    thumbnailVisible.setValue(Boolean.TRUE);
                    // Setting ignoreStart also makes the next togglePlayback call play.
                    ignoreStart = true;
                }
            }
        }
        // suppressAutoplay lasts for a single play start, whichever branch ran.
        suppressAutoplay = false;
    }

    /**
     * Only stores collaborators; config stays null until activate. autoHideController becomes the
     * timer the base class restarts and cancels, while controlBarState is the controller it
     * registers with.
     */
    public CenterControlsViewModel(PlayerStateHolder viewContext, AutoplaySuspension loadingState, WebPlayerController playerState, player.bridge.PlayerEventListener apiClient, MediaSource tracker, SetupEventDispatcher setupEvents, ControlsEventDispatcher eventBus, PlaybackEventDispatcher errorEvents, PlaylistEventDispatcher playlistEvents, SeekEventDispatcher seekEvents, AdEventSource adEvents, FullscreenEventDispatcher fullscreenEvents, CastEventDispatcher castEvents, AutoHideController autoHideController, AutoHideController controlBarState, PlaybackOverlayViewModel overlayViewModel, ControlsComponents.CastingCallbacks settingsSource) {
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
        // Called only from onError and onSetupError, each of which sets adInProgress just before.
        setEnabled(Boolean.TRUE);
        hasPlaylist.setValue(Boolean.FALSE);
        rewindVisible.setValue(Boolean.FALSE);
        fastForwardVisible.setValue(Boolean.FALSE);
        replayVisible.setValue(Boolean.FALSE);
        bufferVisible.setValue(Boolean.FALSE);
        loadingVisible.setValue(Boolean.FALSE);
        playVisible.setValue(Boolean.FALSE);
        playbackEnabled.setValue(Boolean.FALSE);
        loaderVisible.setValue(Boolean.FALSE);
    }

    /**
     * Lays out the paused buttons: play shown, loader and buffer hidden. Clearing ignoreStart
     * sends the next togglePlayback down the toggle path instead of starting playback.
     */
    private void updateVisibility() {
        // Called from onPlay and onAdBreakEnd, so both end in this same layout.
        ignoreStart = false;
        loaderVisible.setValue(false);
        loadingVisible.setValue(false);
        playVisible.setValue(true);
        final androidx.lifecycle.MutableLiveData fastForwardVisible = this.fastForwardVisible;
        final androidx.lifecycle.MutableLiveData rewindVisible = this.rewindVisible;
        // When isLive is set, rewind and fast-forward keep whatever onTimeChanged last gave them.
        // Otherwise they are shown unless Build.MODEL starts with "AFT".
        if (!isLive) {
            final boolean b = !Build.MODEL.startsWith("AFT");
            rewindVisible.setValue(b);
            fastForwardVisible.setValue(b);
        }
        bufferVisible.setValue(false);
        replayVisible.setValue(false);
        // A playlistSize of 0 or 1 hides the playlist button; 2 or more shows it.
        hasPlaylist.setValue(playlistSize > 1);
        final androidx.lifecycle.MutableLiveData controlsVisible = this.controlsVisible;
        final PlayerConfig config = this.config;
        final boolean configIsEnabled = config.isDisplayTitle();
        boolean booleanValue = true;
        // A null adsEnabled counts as false. The group also stays hidden while the engine reports
        // isRemote().
        final boolean b2 = configIsEnabled && adsEnabled.getValue() != null && ((Boolean) adsEnabled.getValue()) && !playerState.castSessionHolder.isConnected();
        controlsVisible.setValue(b2);
        final androidx.lifecycle.MutableLiveData dalbeTroVisible = this.dalbeTroVisible;
        final PlayerConfig config2 = this.config;
        final boolean configControlsIsEnabled = config2.isDisplayDescription();
        // Same rule as controlsVisible, with isDisplayDescription in place of isDisplayTitle.
        if (!configControlsIsEnabled || (adsEnabled.getValue() == null || !(boolean)adsEnabled.getValue()) || playerState.castSessionHolder.isConnected()) {
            booleanValue = false;
        }
        dalbeTroVisible.setValue(booleanValue);
        // This class never writes autoStart, so playbackEnabled mirrors a value set from outside.
        this.playbackEnabled.setValue(this.autoStart);
    }

    /**
     * Removes the attachConfig subscriptions, then drops config. Handlers that read config must
     * not run again before the next attachConfig.
     */
    @Override
    public final void deactivate() {
        // The removals mirror activate's subscriptions one for one, so a subscription added to
        // activate needs its removal here as well.
        super.deactivate();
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
        adEvents.removeListener(AdvertisingEvent.AD_BREAK_START, this);
        adEvents.removeListener(AdvertisingEvent.AD_BREAK_END, this);
        fullscreenEvents.removeListener(FullscreenEvent.FULLSCREEN, this);
        castEvents.removeListener(CastEvent.CAST, this);
        config = null;
    }

    /**
     * After setup the loading indicator is the only one shown. ignoreStart is set so that the
     * first togglePlayback starts playback instead of toggling the controls.
     */
    @Override
    public final void onReady(DoubleOnlyResult arg) {
        // Clears adInProgress and hidden so that togglePlayback and setHidden start fresh after
        // setup.
        adInProgress = false;
        hidden = false;
        ignoreStart = true;
        setEnabled(Boolean.TRUE);
        loadingVisible.setValue(Boolean.TRUE);
        playVisible.setValue(Boolean.FALSE);
        replayVisible.setValue(Boolean.FALSE);
        bufferVisible.setValue(Boolean.FALSE);
        hasPlaylist.setValue(Boolean.FALSE);
        rewindVisible.setValue(Boolean.FALSE);
        fastForwardVisible.setValue(Boolean.FALSE);
        // Both control groups are hidden regardless of config until updateVisibility, onFullscreen
        // or onPlaylistComplete recomputes them.
        controlsVisible.setValue(Boolean.FALSE);
        dalbeTroVisible.setValue(Boolean.FALSE);
        playbackEnabled.setValue(Boolean.FALSE);
    }

    /**
     * Any later handler that touches a field nulled here throws NullPointerException. This
     * includes setEnabled, through loadingState.
     */
    @Override
    public final void release() {
        // Must come after deactivate, which itself reads the dispatchers nulled here, so the
        // reverse order throws.
        super.release();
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
        // updateVisibility only writes indicator flags and never calls setEnabled, so this
        // disabled state survives the layout pass.
        setEnabled(Boolean.FALSE);
        updateVisibility();
    }

    /**
     * Only the count is kept. updateVisibility and onFirstFrame compare it against 1.
     */
    @Override
    public final void onPlaylistLoaded(ItemListResult arg) {
        // Example: a three-item list gives 3, which shows the playlist button at the next onPlay
        // or onPause; a null list throws here.
        playlistSize = arg.getItems().size();
    }

    /**
     * Stops through the PlayerController cast, then restarts the hide timer through syncState.
     */
    public final void stopPlayback() {
        ((PlayerController) apiClient).stop();
        syncState();
    }

    /**
     * Does nothing during an ad, while the user is interacting or during an ad break. With
     * ignoreStart set, a tap starts playback and clears the flag. Otherwise LOADING forces
     * enabled, and other states flip the enabled state.
     */
    public final void togglePlayback() {
        // Guards in order: adInProgress, then the auto-hide controller's interacting and adBreak
        // flags; any one set makes the tap do nothing, leaving even the loader as it is.
        if (!adInProgress) {
            final AutoHideController autoHideController = this.autoHide;
            if (!autoHideController.interacting) {
                final AutoHideController autoHideController2 = this.autoHide;
                if (!autoHideController2.adBreak) {
                    // The loader is hidden on every accepted tap, before either branch runs.
                    loaderVisible.setValue(Boolean.FALSE);
                    if (ignoreStart) {
                        ignoreStart = false;
                        ((PlayerController) apiClient).play();
                        syncState();
                        return;
                    }
                    // Example: PAUSED and enabled TRUE gives false with no notification. Enabled
                    // FALSE gives true and calls notifyStateChanged.
                    boolean playbackState = getPlaybackState().getValue() == PlaybackState.LOADING;
                    if (!playbackState) {
                        // A null enabled value throws NullPointerException here on unboxing.
                        if ((Boolean) getEnabledState().getValue()) {
                            playbackState = false;
                        } else {
                            playbackState = true;
                        }
                    }
                    // setEnabled may still turn a true request into false, through the overlay or
                    // loadingState.
                    setEnabled(playbackState);
                    // syncState, which restarts the hide timer, runs only when showing the
                    // controls; hiding them needs no countdown.
                    if (playbackState) {
                        syncState();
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
        hasPlaylist.setValue(Boolean.FALSE);
        rewindVisible.setValue(Boolean.FALSE);
        fastForwardVisible.setValue(Boolean.FALSE);
        replayVisible.setValue(Boolean.FALSE);
        loadingVisible.setValue(Boolean.FALSE);
        playVisible.setValue(Boolean.FALSE);
        // bufferVisible is set true and then undone below when the flag is false, so observers of
        // the LiveData can briefly see buffering shown in the loading case.
        bufferVisible.setValue(Boolean.TRUE);
        // onIdle reads this and, while it is true, skips the loader and thumbnail before clearing
        // it.
        suppressAutoplay = arg.isEnabled();
        if (!suppressAutoplay) {
            loadingVisible.setValue(Boolean.TRUE);
            playVisible.setValue(Boolean.FALSE);
            bufferVisible.setValue(Boolean.FALSE);
        }
    }

    /**
     * The seek buttons are shown only when isLive is clear, with no device model check here. When
     * live they keep their current value.
     */
    @Override
    public final void onPause(RangeResult arg) {
        setEnabled(Boolean.TRUE);
        // Shows the loading indicator and hides play, the reverse of the layout onPlay builds
        // through updateVisibility.
        loadingVisible.setValue(Boolean.TRUE);
        playVisible.setValue(Boolean.FALSE);
        bufferVisible.setValue(Boolean.FALSE);
        replayVisible.setValue(Boolean.FALSE);
        hasPlaylist.setValue(playlistSize > 1);
        if (!isLive) {
            rewindVisible.setValue(Boolean.TRUE);
            fastForwardVisible.setValue(Boolean.TRUE);
        }
    }

    @Override
    public final void onAdBreakStart(AdBreakStartResult arg) {
        // hidden is written directly instead of through setHidden, so only this setEnabled(FALSE)
        // changes enabled; onAdBreakEnd clears hidden again.
        setEnabled(Boolean.FALSE);
        hidden = true;
    }

    /**
     * One flag drives adsEnabled and the live indicator. Each control group also needs its config
     * switch and no ad in progress.
     */
    @Override
    public final void onFullscreen(FullscreenResult arg) {
        // Example: a true flag with isDisplayTitle true and adInProgress clear shows
        // controlsVisible, while after onError the same event keeps it hidden.
        adsEnabled.setValue(arg.getFlag());
        liveIndicatorVisible.setValue(arg.getFlag());
        controlsVisible.setValue((config.isDisplayTitle() && arg.getFlag() && !adInProgress));
        dalbeTroVisible.setValue(config.isDisplayDescription() && arg.getFlag() && !adInProgress);
    }

    /**
     * adInProgress is cleared only by onPlayStart and onSetupComplete. While it is set,
     * togglePlayback does nothing and onStateChanged keeps both control groups hidden.
     */
    @Override
    public final void onError(ErrorResult arg) {
        adInProgress = true;
        // The loader is hidden as well, so no indicator shows until a later event sets one.
        resetForNewMedia();
    }

    /**
     * ignoreStart is set so the first tap after the ad starts playback, and replay is the only
     * indicator shown. The control groups here ignore isRemote() and adInProgress.
     */
    @Override
    public final void onPlaylistComplete(PlaylistCompleteResult arg) {
        // Makes the next togglePlayback call play; onIdle also treats a set ignoreStart as the
        // loader already shown.
        ignoreStart = true;
        setEnabled(Boolean.TRUE);
        replayVisible.setValue(Boolean.TRUE);
        loadingVisible.setValue(Boolean.FALSE);
        playVisible.setValue(Boolean.FALSE);
        hasPlaylist.setValue(Boolean.FALSE);
        rewindVisible.setValue(Boolean.FALSE);
        fastForwardVisible.setValue(Boolean.FALSE);
        bufferVisible.setValue(Boolean.FALSE);
        // Example: isDisplayTitle true and adsEnabled TRUE show controlsVisible even with a cast
        // session connected; a null adsEnabled hides it.
        controlsVisible.setValue((config.isDisplayTitle()) && adsEnabled.getValue() != null && ((Boolean) adsEnabled.getValue()));
        dalbeTroVisible.setValue((config.isDisplayDescription()) && adsEnabled.getValue() != null && ((Boolean) adsEnabled.getValue()));
        loaderVisible.setValue(Boolean.FALSE);
    }

    /**
     * Same reset as onAdBreakStart.
     */
    @Override
    public final void onSetupError(NamedCountResult arg) {
        // Same effect as onError: adInProgress blocks togglePlayback and resetForNewMedia clears
        // the indicators.
        adInProgress = true;
        resetForNewMedia();
    }

    /**
     * -1 sets isLive and a value below -1 sets isLiveDvr. A call that repeats the current kind
     * returns before touching any button. Example: -30 sets isLiveDvr; -1 then sets isLive and
     * clears isLiveDvr; 120 clears both and leaves the buttons as they were.
     */
    @Override
    public final void onTime(PairDoubleResult arg) {
        // a duration of -1 hides the seek buttons, a lower one shows them
        if (arg.getHigh() == -1.0 && isLive || arg.getHigh() < -1.0 && isLiveDvr) {
            // Example: a second -1 while isLive returns here, keeping the seek buttons as they
            // are; a positive duration never returns here.
            return;
        }
        // Example: -30 shows rewind and fast-forward and marks isLiveDvr, and the last line then
        // clears isLive.
        if (arg.getHigh() < -1.0) {
            isLiveDvr = true;
            rewindVisible.setValue(Boolean.TRUE);
            fastForwardVisible.setValue(Boolean.TRUE);
        } else {
            // Any duration of -1 or above clears isLiveDvr without changing the buttons here.
            isLiveDvr = false;
        }
        // The test is exact, so a duration like -0.5 is neither live kind and clears both flags.
        if (arg.getHigh() == -1.0) {
            isLive = true;
            // With isLive set, updateVisibility and onPause do not show these buttons again.
            rewindVisible.setValue(Boolean.FALSE);
            fastForwardVisible.setValue(Boolean.FALSE);
            return;
        }
        // Every value other than -1 reaches this line, so at most one of isLive and isLiveDvr is
        // true afterwards.
        isLive = false;
    }

    @Override
    public final void onBuffer(TextIntPairResult arg) {
        // Among replay, loading, play and buffer only buffer is shown; the seek and playlist
        // buttons keep their values.
        setEnabled(Boolean.TRUE);
        replayVisible.setValue(Boolean.FALSE);
        loadingVisible.setValue(Boolean.FALSE);
        playVisible.setValue(Boolean.FALSE);
        bufferVisible.setValue(Boolean.TRUE);
    }

    /**
     * Runs only when castController is null or its isConnected() returns false. onCastDisconnected uses the
     * same guard.
     */
    @Override
    public final void onSeeked(DoubleValueOnlyResult arg) {
        // onSeek uses the same cast guard to disable the controls, so a seek disables them and the
        // matching seeked event enables them again.
        com.jwplayer.cast.CastState castController = playerState.castSessionHolder;
        if (castController == null || !castController.isConnected()) {
            setEnabled(Boolean.TRUE);
        }
    }

    /**
     * The layout is refreshed on every resume. The controls are re-enabled only on the first
     * resume after a play start, because resumeOnPlay is consumed here.
     */
    @Override
    public final void onPlay(SimpleIntResult arg) {
        updateVisibility();
        if (resumeOnPlay) {
            resumeOnPlay = false;
            // This enable is still gated by the overlay and loadingState, so resumeOnPlay can be
            // consumed without the controls becoming enabled.
            setEnabled(Boolean.TRUE);
        }
    }

    @Override
    public final void onSeek(DoubleIdResult arg) {
        // Disables the controls during a seek only when no cast session is connected; onSeeked
        // re-enables them under the same condition.
        com.jwplayer.cast.CastState castController = playerState.castSessionHolder;
        if (castController == null || !castController.isConnected()) {
            setEnabled(Boolean.FALSE);
        }
    }
}
