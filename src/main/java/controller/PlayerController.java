/*
 * Connects a web-page player, native controls and event dispatchers to lifecycle callbacks, and
 * lets callers register listeners and issue a few playback commands. The constructor stores its
 * collaborators, registers itself with the lifecycle wrapper, posts a page-load task on the
 * handler and calls onInit on its one listener. onStart attaches the two visibility dispatchers to
 * the viewability tracker and forwards onStart; onStop forwards onStop unless the PipController
 * reports isInPip; onDestroy detaches those dispatchers, releases control plugins, unbinds the
 * provider and posts releasePlayer to the handler. dispatchEvent maps an event position through
 * EventSwitchMap.CASES to one dispatcher or set and adds the callback there.
 */
package controller;

import reporting.Reporter;

import settings.SettingsHolder;

import listener.ListenerAdapter;
import listener.PlayerListener;

import app.dispatch.AdEventSource;
import app.dispatch.AudioTrackEventDispatcher;
import app.dispatch.OpenCloseEventDispatcher;
import app.dispatch.BufferEventDispatcher;
import app.dispatch.CastEventDispatcher;
import app.dispatch.SeekEventDispatcher;
import app.dispatch.CaptionsEventDispatcher;
import app.dispatch.PlaylistEventDispatcher;
import app.dispatch.ControlsEventDispatcher;
import app.dispatch.VolumeEventDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.dispatch.MetadataEventDispatcher;
import app.dispatch.SetupEventDispatcher;
import app.dispatch.DisplayEventDispatcher;
import app.dispatch.LevelsEventDispatcher;
import app.dispatch.FullscreenEventDispatcher;
import app.dispatch.MediaEventDispatcher;
import app.dispatch.VisibilityEventDispatcher;

import app.webplayer.JsCallbackBridge;
import app.webplayer.JsEventEmitter;
import app.webplayer.PlayerStateListener;
import app.webplayer.WebPlayerController;
import app.webplayer.WebPlayerScripts;

import app.related.PlayerBridge;

import app.player.ListenerSet;
import app.player.ProviderBinding;

import app.player.bridge.ErrorReportBridge;

import app.player3.ExoPlayerController;
import app.player3.ViewabilityTracker;

import app.options.TaskCallbackHolder;

import app.playback.BaseMenuPlugin;

import app.result.Listener;

import app.serialization.AdBreakParser;

import player.bridge.AdClickHandler;
import player.bridge.AudioTrackController;
import player.bridge.LoadPlayerPageTask;
import player.bridge.PlayerEventListener;
import player.bridge.PlayerHtmlLoader;
import player.bridge.SubtitlesTrackController;

import player.config.PlayerConfig;

import player.controls.AutoHideController;
import player.controls.ControlsComponents;
import player.controls.ControlsManager;

import player.core.SessionEvent;

import player.events.AdvertisingEvent;
import player.events.AudioTrackEvent;
import player.events.BufferEvent;
import player.events.CaptionsEvent;
import player.events.CastEvent;
import player.events.ControlsEvent;
import player.events.DisplayEvent;
import player.events.FullscreenEvent;
import player.events.LevelsEvent;
import player.events.MediaEvent;
import player.events.MetaEvent;
import player.events.OpenCloseEvent;
import player.events.PlaybackEvent;
import player.events.PlaylistEvent;
import player.events.SeekEvent;
import player.events.SetupEvent;
import player.events.ViewableEvent;
import player.events.VolumeEvent;

import fullscreen.DefaultFullscreenHandler;
import fullscreen.FullscreenHandler;

import player.pip.PipController;
import pip.PipHandle;

import player.state.ControllerHost;
import player.state.LoadControlProvider;


import com.jwplayer.lifecycle.LifecycleWrapper;

import android.os.Handler;
import android.webkit.WebView;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.lifecycle.AdsEventSink;

import listeners.ResultListener;
import callbacks.ReadyListener;
import callbacks.ReportListener;

import progress.PlayerHolder;

import app.provider.PlayerProvider;

import state.FullscreenState;

import sync.SyncHelper;

import ready.ReadyNotifier;

/**
 * onStart, onStop and onDestroy are overrides, reached once the constructor passes this object to
 * lifecycleWrapper.addListener.
 */
public final class PlayerController implements AdsEventSink, ControllerHost {

    /**
     * The body assigns every kept collaborator first, then does three things in order: lifecycle
     * registration, posting the page load, and adding and initializing the listener adapter.
     */
    public PlayerController(LifecycleWrapper lifecycleWrapper, Handler handler,
            PlayerProvider playerProvider, WebView webView, WebPlayerController playerView,
            PlayerHtmlLoader playerHtmlLoader, PlayerStateListener model, FullscreenState fullscreenState,
            Reporter segmentReporter, TaskCallbackHolder readyCallbacks, JsCallbackBridge jsCallbackBridge,
            ListenerSet resultListeners, LoadControlProvider loadControlProvider, ItemList itemList,
            ListenerAdapter listenerAdapter, ViewabilityTracker viewableTracker,
            ErrorReportBridge errorReportBridge, VisibilityEventDispatcher playerViewableEvents,
            PlaybackEventDispatcher playbackEvents, AdEventSource adEvents, AudioTrackEventDispatcher audioEvents,
            BufferEventDispatcher bufferEvents, CaptionsEventDispatcher captionEvents,
            ControlsEventDispatcher controlEvents, MetadataEventDispatcher metaEvents,
            PlaylistEventDispatcher playlistEvents, LevelsEventDispatcher qualityEvents, MediaEventDispatcher playEvents,
            DisplayEventDispatcher displayEvents, OpenCloseEventDispatcher menuEvents, SeekEventDispatcher seekEvents,
            VisibilityEventDispatcher viewableEvents, VolumeEventDispatcher volumeEvents,
            SetupEventDispatcher setupEvents, FullscreenEventDispatcher fullscreenEvents,
            CastEventDispatcher castEvents, ControlsComponents plugins, AutoHideController autoHideController,
            ControlsManager nativeControls, PipHandle pipHandle, ProviderBinding providerBinding,
            ReadyNotifier readyNotifier, SyncHelper syncHelper, AdClickHandler adClickHandler,
            SettingsHolder settings, AudioTrackController audioTrackController,
            SubtitlesTrackController subtitlesTrackController, PlayerBridge playerBridge,
            AdBreakParser adBreakParser, PlayerEventListener playbackCommands) {
        this.handler = handler;
        this.webView = webView;
        this.playerView = playerView;
        this.model = model;
        this.fullscreenState = fullscreenState;
        this.segmentReporter = segmentReporter;
        this.readyCallbacks = readyCallbacks;
        this.resultListeners = resultListeners;
        this.viewableTracker = viewableTracker;
        this.playerViewableEvents = playerViewableEvents;
        this.playbackEvents = playbackEvents;
        this.adEvents = adEvents;
        this.audioEvents = audioEvents;
        this.bufferEvents = bufferEvents;
        this.captionEvents = captionEvents;
        this.controlEvents = controlEvents;
        this.metaEvents = metaEvents;
        this.playlistEvents = playlistEvents;
        this.qualityEvents = qualityEvents;
        this.playEvents = playEvents;
        this.displayEvents = displayEvents;
        this.menuEvents = menuEvents;
        this.seekEvents = seekEvents;
        this.viewableEvents = viewableEvents;
        this.volumeEvents = volumeEvents;
        this.setupEvents = setupEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.castEvents = castEvents;
        this.nativeControls = nativeControls;
        this.pipHandle = pipHandle;
        this.providerBinding = providerBinding;
        this.playbackCommands = playbackCommands;
        // All fields are assigned before this call, so any lifecycle callback that follows finds
        // them set.
        lifecycleWrapper.addListener(this);
        // The load runs later on the handler's thread, not inside the constructor.
        handler.post(new LoadPlayerPageTask(playerHtmlLoader, 1));
        // The listeners field initializer has already run before this body, so the set exists and
        // starts empty; after this add it holds only listenerAdapter.
        this.listeners.add(listenerAdapter);
        // onInit therefore reaches just listenerAdapter, which must implement PlayerListener, or
        // the cast throws ClassCastException.
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((PlayerListener) it.next()).onInit();
        }
    }

    /**
     * pipHandle must be a PipController or this throws ClassCastException.
     */
    public static void releasePlayer(PlayerController playerController) {
        ((PipController) playerController.pipHandle).attach(null, null);
    }

    /**
     * Stores the config first, so getPlaylistItem returns it even while the later steps run, then
     * refreshes the native controls and finally hands the same config to the web player.
     */
    public final void setCurrentItem(PlayerConfig playerConfig) {
        this.model.config = playerConfig;
        ControlsManager controlsManager = this.nativeControls;
        ControlsComponents controlsComponents = controlsManager.components;
        controlsComponents.retryPlayback(playerConfig);
        // The visible component list must be copied before requestUpdate, so the update reflects
        // the new config.
        controlsManager.controls.visibleControls = playerConfig.controls.getVisibleComponents();
        controlsManager.requestUpdate();
        WebPlayerController webPlayerController = this.playerView;
        webPlayerController.setupPlayer(playerConfig);
    }

    @Override
    public final void onDestroy() {
        // releasePlayer runs later on the handler, after the rest of onDestroy has finished, and
        // it needs pipHandle to be a PipController.
        this.handler.post(() -> releasePlayer(this));
        ViewabilityTracker viewabilityTracker = this.viewableTracker;
        VisibilityEventDispatcher visibilityEventDispatcher = this.playerViewableEvents;
        // Undoes the two adds done in onStart, so the tracker stops delivering to either
        // dispatcher.
        viewabilityTracker.listeners.remove(visibilityEventDispatcher);
        VisibilityEventDispatcher visibilityEventDispatcher2 = this.viewableEvents;
        viewabilityTracker.listeners.remove(visibilityEventDispatcher2);
        ControlsComponents controlsComponents = this.nativeControls.components;
        // Each plugin is released before the map is cleared, so every plugin held at this point
        // gets release once and none stays referenced afterwards.
        Iterator it = ((Collection) controlsComponents.controls.values()).iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            if (!hasNext) break;
            BaseMenuPlugin baseMenuPlugin = (BaseMenuPlugin) it.next();
            baseMenuPlugin.release();
        }
        controlsComponents.controls.clear();
        ProviderBinding providerBinding = this.providerBinding;
        SessionEvent sessionEvent = providerBinding.currentHolder;
        // The analytics call is made only while a session holder is bound; a null holder skips it.
        if (sessionEvent != null) {
            ((ExoPlayerController) sessionEvent.getPlayerSession()).removeAnalyticsListener(null);
        }
        // provider must be a non-null PlayerHolder; because the next lines null it, a second
        // onDestroy on the same binding throws NullPointerException at unregister.
        PlayerHolder playerHolder = (PlayerHolder) providerBinding.provider;
        playerHolder.unregister(providerBinding);
        // Clearing both references leaves the binding with no provider and no current holder.
        providerBinding.provider = null;
        providerBinding.currentHolder = null;
    }

    @Override
    public final void onStart() {
        ViewabilityTracker viewabilityTracker = this.viewableTracker;
        VisibilityEventDispatcher visibilityEventDispatcher = this.playerViewableEvents;
        // viewableEvents and playerViewableEvents are both attached here; onDestroy removes the
        // same two.
        viewabilityTracker.listeners.add(visibilityEventDispatcher);
        VisibilityEventDispatcher visibilityEventDispatcher2 = this.viewableEvents;
        viewabilityTracker.listeners.add(visibilityEventDispatcher2);
        // CopyOnWriteArraySet iterates over a snapshot, so a listener added during this loop is
        // not called for this start.
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((PlayerListener) it.next()).onStart();
        }
    }

    @Override
    public final void onStop() {
        // pipHandle must be a PipController. While it reports active, listeners receive no
        // onStop for this stop.
        boolean active = ((PipController) this.pipHandle).isInPip();
        if (!active) {
            // This loop is skipped entirely while isInPip is true; it does not resume those calls
            // later.
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((PlayerListener) it.next()).onStop();
            }
        }
    }

    // Registers the callback for the event type given by its position plus one; 0 stands for no type
    public final boolean dispatchEvent(int event, Listener callback) {
        // Worked example: event 28 reads cases[27] = 48, which adds the callback for
        // AdvertisingEvent.AD_BREAK_START.
        int[] cases = EventSwitchMap.CASES;
        // event 0 throws NullPointerException instead of reading cases[-1].
        if (event == 0) {
            throw new NullPointerException();
        }
        // A negative event, or one past the array length, throws ArrayIndexOutOfBoundsException
        // here.
        switch (cases[event - 1]) {
            case 1: {
                // Each dispatcher's addListener result is returned unchanged.
                return this.playEvents.addListener(MediaEvent.PLAY, callback);
            }
            case 2: {
                return this.playEvents.addListener(MediaEvent.CLOSE, callback);
            }
            case 3: {
                return this.playEvents.addListener(MediaEvent.OPEN, callback);
            }
            case 4: {
                return this.captionEvents.addListener(CaptionsEvent.CAPTION_TEXT, callback);
            }
            case 5: {
                return this.captionEvents.addListener(CaptionsEvent.CAPTIONS_LIST, callback);
            }
            case 6: {
                return this.captionEvents.addListener(CaptionsEvent.CAPTIONS_CHANGED, callback);
            }
            case 7: {
                return this.metaEvents.addListener(MetaEvent.META, callback);
            }
            // Reached from cases[67], that is event 68, the last index the table uses.
            case 8: {
                return this.metaEvents.addListener(MetaEvent.METADATA_CUE_PARSED, callback);
            }
            case 9: {
                return this.bufferEvents.addListener(BufferEvent.BUFFER_CHANGE, callback);
            }
            case 10: {
                return this.controlEvents.addListener(ControlsEvent.CONTROLS, callback);
            }
            case 11: {
                return this.controlEvents.addListener(ControlsEvent.CONTROLBAR_VISIBILITY, callback);
            }
            case 12: {
                return this.playlistEvents.addListener(PlaylistEvent.PLAYLIST_COMPLETE, callback);
            }
            // Completion of playback goes to playbackEvents, whereas case 12 sends
            // PLAYLIST_COMPLETE to playlistEvents.
            case 13: {
                return this.playbackEvents.addListener(PlaybackEvent.COMPLETE, callback);
            }
            case 14: {
                return this.controlEvents.addListener(ControlsEvent.DISPLAY_CLICK, callback);
            }
            case 15: {
                return this.playbackEvents.addListener(PlaybackEvent.FIRST_FRAME, callback);
            }
            case 16: {
                return this.seekEvents.addListener(SeekEvent.SEEKED, callback);
            }
            case 17: {
                return this.playbackEvents.addListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, callback);
            }
            // Only viewableEvents takes listeners through dispatchEvent; playerViewableEvents is
            // never registered here.
            case 18: {
                return this.viewableEvents.addListener(ViewableEvent.VIEWABLE, callback);
            }
            // readyCallbacks.listeners is also cast to Set, so that field must hold a Set at run
            // time.
            case 19: {
                // Cases 19 to 21 add straight to sets. The callback must implement ReadyListener,
                // ResultListener or ReportListener respectively, or the cast throws
                // ClassCastException. Adding a callback already present returns false.
                return ((Set) this.readyCallbacks.listeners).add((ReadyListener) callback);
            }
            case 20: {
                return this.resultListeners.listeners.add((ResultListener) callback);
            }
            case 21: {
                return this.segmentReporter.reportListeners.add((ReportListener) callback);
            }
            case 22: {
                return this.displayEvents.addListener(DisplayEvent.CLICK, callback);
            }
            case 23: {
                return this.displayEvents.addListener(DisplayEvent.CLOSE, callback);
            }
            case 24: {
                return this.displayEvents.addListener(DisplayEvent.OPEN, callback);
            }
            case 25: {
                return this.menuEvents.addListener(OpenCloseEvent.OPEN, callback);
            }
            case 26: {
                return this.menuEvents.addListener(OpenCloseEvent.CLOSE, callback);
            }
            // Reached from cases[46], that is event 47; case 28 comes from event 48.
            case 27: {
                return this.setupEvents.addListener(SetupEvent.READY, callback);
            }
            case 28: {
                return this.setupEvents.addListener(SetupEvent.SETUP_ERROR, callback);
            }
            case 29: {
                return this.playlistEvents.addListener(PlaylistEvent.PLAYLIST, callback);
            }
            case 30: {
                return this.playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, callback);
            }
            // Cases 31 to 36 all register on playbackEvents, each with a different PlaybackEvent
            // constant.
            case 31: {
                return this.playbackEvents.addListener(PlaybackEvent.PLAY, callback);
            }
            case 32: {
                return this.playbackEvents.addListener(PlaybackEvent.PAUSE, callback);
            }
            case 33: {
                return this.playbackEvents.addListener(PlaybackEvent.BUFFER, callback);
            }
            case 34: {
                return this.playbackEvents.addListener(PlaybackEvent.IDLE, callback);
            }
            case 35: {
                return this.playbackEvents.addListener(PlaybackEvent.WARNING, callback);
            }
            case 36: {
                return this.playbackEvents.addListener(PlaybackEvent.ERROR, callback);
            }
            case 37: {
                return this.seekEvents.addListener(SeekEvent.SEEK, callback);
            }
            case 38: {
                return this.seekEvents.addListener(SeekEvent.TIME, callback);
            }
            case 39: {
                return this.fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, callback);
            }
            case 40: {
                return this.castEvents.addListener(CastEvent.CAST, callback);
            }
            case 41: {
                return this.qualityEvents.addListener(LevelsEvent.LEVELS, callback);
            }
            case 42: {
                return this.qualityEvents.addListener(LevelsEvent.LEVELS_CHANGED, callback);
            }
            case 43: {
                return this.qualityEvents.addListener(LevelsEvent.VISUAL_QUALITY, callback);
            }
            case 44: {
                return this.audioEvents.addListener(AudioTrackEvent.AUDIO_TRACKS, callback);
            }
            case 45: {
                return this.volumeEvents.addListener(VolumeEvent.MUTE, callback);
            }
            case 46: {
                return this.volumeEvents.addListener(VolumeEvent.VOLUME, callback);
            }
            case 47: {
                return this.audioEvents.addListener(AudioTrackEvent.AUDIO_TRACK_CHANGED, callback);
            }
            // Cases 48 to 67 all register on adEvents; positions 25, 26 and 44 map to cases 66, 65
            // and 67.
            case 48: {
                return this.adEvents.addListener(AdvertisingEvent.AD_BREAK_START, callback);
            }
            case 49: {
                return this.adEvents.addListener(AdvertisingEvent.AD_BREAK_END, callback);
            }
            case 50: {
                return this.adEvents.addListener(AdvertisingEvent.AD_BREAK_IGNORED, callback);
            }
            case 51: {
                return this.adEvents.addListener(AdvertisingEvent.AD_CLICK, callback);
            }
            case 52: {
                return this.adEvents.addListener(AdvertisingEvent.AD_COMPANIONS, callback);
            }
            case 53: {
                return this.adEvents.addListener(AdvertisingEvent.AD_COMPLETE, callback);
            }
            case 54: {
                return this.adEvents.addListener(AdvertisingEvent.AD_ERROR, callback);
            }
            case 55: {
                return this.adEvents.addListener(AdvertisingEvent.AD_WARNING, callback);
            }
            case 56: {
                return this.adEvents.addListener(AdvertisingEvent.AD_IMPRESSION, callback);
            }
            case 57: {
                return this.adEvents.addListener(AdvertisingEvent.AD_META, callback);
            }
            case 58: {
                return this.adEvents.addListener(AdvertisingEvent.AD_PAUSE, callback);
            }
            case 59: {
                return this.adEvents.addListener(AdvertisingEvent.AD_PLAY, callback);
            }
            case 60: {
                return this.adEvents.addListener(AdvertisingEvent.AD_REQUEST, callback);
            }
            case 61: {
                return this.adEvents.addListener(AdvertisingEvent.AD_SCHEDULE, callback);
            }
            case 62: {
                return this.adEvents.addListener(AdvertisingEvent.AD_SKIPPED, callback);
            }
            case 63: {
                return this.adEvents.addListener(AdvertisingEvent.AD_STARTED, callback);
            }
            case 64: {
                return this.adEvents.addListener(AdvertisingEvent.AD_TIME, callback);
            }
            case 65: {
                return this.adEvents.addListener(AdvertisingEvent.BEFORE_PLAY, callback);
            }
            case 66: {
                return this.adEvents.addListener(AdvertisingEvent.BEFORE_COMPLETE, callback);
            }
            case 67: {
                return this.adEvents.addListener(AdvertisingEvent.AD_VIEWABLE_IMPRESSION, callback);
            }
        }
        // Reached only for a slot whose value is 0, such as event 46, and then nothing is
        // registered.
        return false;
    }

    /**
     * Returns false on every call; the getClass call has no effect beyond throwing
     * NullPointerException when playerView is null.
     */
    public final boolean isInitialized() {
        this.playerView.getClass();
        return false;
    }

    /**
     * Returns whatever model.config currently holds, which setCurrentItem replaces.
     */
    public final PlayerConfig getPlaylistItem() {
        return this.model.config;
    }

    /**
     * Reads the stored position as it stands; nothing here recomputes it.
     */
    public final double getPosition() {
        return this.model.position;
    }

    /**
     * Sends the command to the same object that stop uses.
     */
    public final void play() {
        player.bridge.PlayerController playbackController = (player.bridge.PlayerController) this.playbackCommands;
        playbackController.play();
    }

    public final void setFullscreen(boolean fullscreen, boolean nativeFullscreen) {
        FullscreenHandler handler = this.fullscreenState.fullscreenHandler;
        // With no handler set, only the web player side is updated; a non-null handler must be a
        // DefaultFullscreenHandler, or the cast throws ClassCastException.
        if (handler != null) {
            DefaultFullscreenHandler defaultHandler = (DefaultFullscreenHandler) handler;
            defaultHandler.onFullscreenRequested(fullscreen);
        }
        // fullscreen reaches the handler, the session holder and the page's "fullscreen" property.
        WebPlayerController webControllerBase = this.playerView;
        // scriptEmitter must be a JsEventEmitter whose getCallback returns a WebPlayerScripts, or
        // the casts on the next line throw ClassCastException.
        webControllerBase.fullscreenRequests.setFullscreen(fullscreen);
        ((WebPlayerScripts) ((JsEventEmitter) webControllerBase.scriptEmitter).getCallback()).setProperty("fullscreen", fullscreen);
    }

    public final void stop() {
        // playbackCommands must also be a player.bridge.PlayerController or this throws ClassCastException.
        player.bridge.PlayerController playbackController = (player.bridge.PlayerController) this.playbackCommands;
        playbackController.stop();
    }

    /**
     * Holds the PlayerListener objects that get onInit, onStart and onStop; the set ignores a
     * duplicate add, and iteration works on a snapshot.
     */
    private CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

    /**
     * Runs the page-load task posted by the constructor and the releasePlayer task posted by
     * onDestroy.
     */
    private final Handler handler;

    private WebView webView;

    /**
     * Target of setupPlayer in setCurrentItem and of the fullscreen updates.
     */
    private WebPlayerController playerView;

    /**
     * Its config and position fields back getPlaylistItem and getPosition.
     */
    private PlayerStateListener model;

    private FullscreenState fullscreenState;

    /**
     * Its reportListeners set takes callbacks in dispatchEvent case 21.
     */
    private Reporter segmentReporter;

    /**
     * Its listeners set takes callbacks in dispatchEvent case 19.
     */
    private TaskCallbackHolder readyCallbacks;

    /**
     * Its listeners set takes callbacks in dispatchEvent case 20.
     */
    private ListenerSet resultListeners;

    /**
     * The dispatchers are added to its listeners in onStart and removed in onDestroy.
     */
    private ViewabilityTracker viewableTracker;

    /**
     * Attached to the viewability tracker alongside viewableEvents, but not reachable through
     * dispatchEvent.
     */
    private VisibilityEventDispatcher playerViewableEvents;

    /**
     * Receives PlaybackEvent registrations from cases 13, 15, 17 and 31 to 36.
     */
    private PlaybackEventDispatcher playbackEvents;

    /**
     * Receives every AdvertisingEvent registration, cases 48 to 67.
     */
    private AdEventSource adEvents;

    private AudioTrackEventDispatcher audioEvents;

    private BufferEventDispatcher bufferEvents;

    private CaptionsEventDispatcher captionEvents;

    private ControlsEventDispatcher controlEvents;

    private MetadataEventDispatcher metaEvents;

    private PlaylistEventDispatcher playlistEvents;

    /**
     * Receives LevelsEvent registrations from cases 41 to 43.
     */
    private LevelsEventDispatcher qualityEvents;

    /**
     * Receives MediaEvent registrations from cases 1 to 3.
     */
    private MediaEventDispatcher playEvents;

    private DisplayEventDispatcher displayEvents;

    /**
     * Receives OpenCloseEvent registrations from cases 25 and 26.
     */
    private OpenCloseEventDispatcher menuEvents;

    private SeekEventDispatcher seekEvents;

    /**
     * Used both by the viewability tracker and by dispatchEvent case 18.
     */
    private VisibilityEventDispatcher viewableEvents;

    private VolumeEventDispatcher volumeEvents;

    private SetupEventDispatcher setupEvents;

    private FullscreenEventDispatcher fullscreenEvents;

    private CastEventDispatcher castEvents;

    /**
     * Its components and controls are refreshed in setCurrentItem and released in onDestroy.
     */
    private ControlsManager nativeControls;

    /**
     * Cast to PipController in releasePlayer and onStop.
     */
    private PipHandle pipHandle;

    /**
     * Unbound and cleared in onDestroy.
     */
    private ProviderBinding providerBinding;

    /**
     * play and stop cast this to player.bridge.PlayerController, so the object passed as playbackCommands
     * must be one.
     */
    private final PlayerEventListener playbackCommands;
}
