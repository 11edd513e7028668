/*
 * Holds the collaborators the player controls need and builds view models into the shared controls
 * map, one per UiComponent key. The constructor only stores its arguments and posts buildControls
 * to the handler, so the map is empty until that task runs. The three bridge classes look entries
 * up at call time and rely on it having run. buildControls creates objects in dependency order,
 * handing earlier view models and bridges to later ones. retryPlayback clears the auto-hide
 * playing flag and then, on the handler, activates every control with the new config.
 */
package player.controls;

import android.os.Handler;

import androidx.lifecycle.LiveData;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.internal.ads.Ut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ads.AutoplaySuspension;
import app.ads.ChaptersState;
import app.analytics.NextUpLabels;
import app.dispatch.RecordingEventDispatcher;
import app.lifecycle.QualitySelection;
import app.media.MediaSource;
import app.player.PlayerInstance;
import app.playback.AudioTracksMenuPlugin;
import app.playback.BaseMenuPlugin;
import app.playback.CaptionsMenuPlugin;
import app.playback.CastMenuPlugin;
import app.playback.NextUpViewModel;
import app.playback.PlaylistPanelViewModel;
import app.playback.PlaybackOverlayViewModel;
import app.playback.PlaybackSpeedViewModel;
import app.playback.SettingsMenuViewModel;
import app.playback.CenterControlsViewModel;
import app.playback.ControlbarViewModel;
import app.playback.OverlayViewModel;
import app.playback.ErrorViewModel;
import app.playback.ChaptersViewModel;
import app.playback.QualityMenuPlugin;
import app.playback.SideSeekViewModel;
import app.related.RelatedFeedController;
import app.state.PlayerStateHolder;
import app.ads.parse.HandlerSet;
import app.webplayer.WebPlayerController;
import player.bridge.AudioTrackController;
import player.bridge.PlayerEventListener;
import player.bridge.SubtitlesTrackController;
import player.config.PlayerConfig;
import player.state.UiComponent;
import player.subtitles.ForwardingCallback;
import player.subtitles.ThumbnailTrack;

public final
class ControlsComponents {
    /**
     * Keyed by UiComponent. buildControls puts fifteen entries under distinct keys. The bridges,
     * retryPlayback and ControlsManager (through ControlViewMap.renderers) read it.
     */
    public
    HashMap controls = new HashMap();
    private
    MediaRouter mediaRouter;
    /**
     * Public; passed to both PlaybackOverlayViewModel and ControlbarViewModel.
     */
    public final
    PlayerInstance stateTracker;
    private
    SessionManager castSession;
    private
    MediaSource mediaSource;
    private final
    Ut castNotifier;
    /**
     * Package-private so the bridge classes post their tasks on the same handler that runs
     * buildControls and retryPlayback.
     */
    Handler handler;
    private
    RecordingEventDispatcher playlistState;
    /**
     * One AutoHideController shared by most view models built below; retryPlayback writes its
     * playing flag directly.
     */
    private
    AutoHideController autoHide;
    private final
    SubtitlesTrackController captionStore;
    private final
    AudioTrackController audioTracks;
    private
    ThumbnailTrack trackSelector;
    private
    HandlerSet handlerSet;
    private final
    RelatedFeedController eventHub;
    /**
     * The caller's list, held by reference; buildControls appends the controlbar view model to it.
     */
    private
    List componentList;
    private
    ChaptersState adState;
    private
    AutoplaySuspension adSource;
    private
    WebPlayerController webPlayer;
    private final
    NextUpLabels analytics;
    private final
    PlayerEventListener eventBus;
    private
    PlayerStateHolder stateSource;
    private final
    QualitySelection lifecycleState;

    /**
     * Runs once, from the task the constructor posts. A second call would replace every map entry
     * with new objects and append another controlbar to componentList.
     */
    public static
    void buildControls(ControlsComponents controlsComponents) {
        HandlerSet handlerSet = controlsComponents.handlerSet;
        // Built first because CenterControlsViewModel and ControlbarViewModel both take it as an
        // argument.
        PlaybackOverlayViewModel overlay = new PlaybackOverlayViewModel(handlerSet.controlsEventDispatcher, controlsComponents.stateTracker, handlerSet.playlistEventDispatcher, handlerSet.adEventDispatcher);
        // Stored under PLAYER_CONTROLS_CONTAINER, a different key from the OverlayViewModel stored
        // under OVERLAY.
        controlsComponents.controls.put(UiComponent.PLAYER_CONTROLS_CONTAINER, overlay);
        NextUpViewModel nextUp = new NextUpViewModel(handlerSet.controlsEventDispatcher, handlerSet.playlistEventDispatcher, handlerSet.seekEventDispatcher, handlerSet.viewableEventDispatcher, controlsComponents.webPlayer, controlsComponents.mediaSource, controlsComponents.eventHub, controlsComponents.eventBus, controlsComponents.adSource);
        controlsComponents.controls.put(UiComponent.NEXT_UP, nextUp);
        SideSeekViewModel sideSeek = new SideSeekViewModel(controlsComponents.eventBus, controlsComponents.autoHide, handlerSet.controlsEventDispatcher);
        controlsComponents.controls.put(UiComponent.SIDE_SEEK, sideSeek);
        controlsComponents.controls.put(UiComponent.ERROR, new ErrorViewModel(handlerSet.setupEventDispatcher, handlerSet.controlsEventDispatcher, handlerSet.playbackStateEventDispatcher, handlerSet.playlistEventDispatcher));
        controlsComponents.controls.put(UiComponent.OVERLAY, new OverlayViewModel(controlsComponents.webPlayer, handlerSet.playbackStateEventDispatcher, handlerSet.playlistEventDispatcher, handlerSet.setupEventDispatcher, handlerSet.controlsEventDispatcher, handlerSet.adEventDispatcher, handlerSet.fullscreenEventDispatcher, handlerSet.castEventDispatcher));
        // Created before CASTING_MENU is stored at the end. That works because the bridge looks
        // the plugin up only when one of its callbacks runs; a callback run during the
        // constructors below would find no entry.
        CastingMenuBridge castingBridge = new CastingMenuBridge(controlsComponents);
        CenterControlsViewModel centerControls = new CenterControlsViewModel(controlsComponents.stateSource, controlsComponents.adSource, controlsComponents.webPlayer, controlsComponents.eventBus, controlsComponents.mediaSource, handlerSet.setupEventDispatcher, handlerSet.controlsEventDispatcher, handlerSet.playbackStateEventDispatcher, handlerSet.playlistEventDispatcher, handlerSet.seekEventDispatcher, handlerSet.adEventDispatcher, handlerSet.fullscreenEventDispatcher, handlerSet.castEventDispatcher, controlsComponents.autoHide, controlsComponents.autoHide, overlay, castingBridge);
        controlsComponents.controls.put(UiComponent.CENTER_CONTROLS, centerControls);
        new ArrayList().add(nextUp);
        CaptionsMenuPlugin captionsMenu = new CaptionsMenuPlugin(handlerSet.captionsEventDispatcher, handlerSet.playlistEventDispatcher, handlerSet.controlsEventDispatcher, controlsComponents.autoHide, controlsComponents.captionStore);
        controlsComponents.controls.put(UiComponent.SETTINGS_CAPTIONS_SUBMENU, captionsMenu);
        QualityMenuPlugin qualityMenu = new QualityMenuPlugin(controlsComponents.analytics, handlerSet.levelsEventDispatcher, handlerSet.playlistEventDispatcher, handlerSet.controlsEventDispatcher, controlsComponents.autoHide, controlsComponents.lifecycleState);
        controlsComponents.controls.put(UiComponent.SETTINGS_QUALITY_SUBMENU, qualityMenu);
        AudioTracksMenuPlugin audioTracksMenu = new AudioTracksMenuPlugin(handlerSet.audioTrackEventDispatcher, handlerSet.playlistEventDispatcher, handlerSet.controlsEventDispatcher, controlsComponents.autoHide, controlsComponents.audioTracks);
        controlsComponents.controls.put(UiComponent.SETTINGS_AUDIOTRACKS_SUBMENU, audioTracksMenu);
        PlaybackSpeedViewModel playbackMenu = new PlaybackSpeedViewModel(controlsComponents.webPlayer, controlsComponents.eventBus, handlerSet.playbackStateEventDispatcher, handlerSet.playlistEventDispatcher, handlerSet.seekEventDispatcher, handlerSet.controlsEventDispatcher, controlsComponents.autoHide);
        controlsComponents.controls.put(UiComponent.SETTINGS_PLAYBACK_SUBMENU, playbackMenu);
        // The settings menu receives only the center controls as a dependent.
        ArrayList settingsDependents = new ArrayList();
        settingsDependents.add(centerControls);
        // The four submenus are passed in directly, so they must be built before this line. The
        // handler, autoHide and the web player's state holder also go in.
        SettingsMenuViewModel settingsMenu = new SettingsMenuViewModel(handlerSet.controlsEventDispatcher, handlerSet.playlistEventDispatcher, handlerSet.fullscreenEventDispatcher, qualityMenu, captionsMenu, audioTracksMenu, playbackMenu, controlsComponents.handler, controlsComponents.eventBus, controlsComponents.webPlayer.playerStateHolder, settingsDependents, controlsComponents.autoHide);
        controlsComponents.controls.put(UiComponent.SETTINGS_MENU, settingsMenu);
        // Reads SETTINGS_MENU at call time; that entry is stored on the line above.
        SettingsMenuBridge settingsBridge = new SettingsMenuBridge(controlsComponents);
        // Receives this object and the value 1, and is handed only to the controlbar.
        ForwardingCallback forwardingCallback = new ForwardingCallback(controlsComponents, 1);
        // Takes adState and trackSelector. ChaptersBridge needs it stored under CHAPTERS, which
        // happens just below.
        ChaptersViewModel chapters = new ChaptersViewModel(handlerSet.controlsEventDispatcher, handlerSet.fullscreenEventDispatcher, controlsComponents.adState, controlsComponents.trackSelector, controlsComponents.eventBus);
        ChaptersBridge chaptersBridge = new ChaptersBridge(controlsComponents);
        controlsComponents.controls.put(UiComponent.CHAPTERS, chapters);
        // Built after overlay, settingsMenu, forwardingCallback and both bridges, because it takes
        // all of them. autoHide is passed twice, as for CenterControlsViewModel.
        ControlbarViewModel controlbar = new ControlbarViewModel(controlsComponents.handler, controlsComponents.stateSource, controlsComponents.adSource, controlsComponents.webPlayer, controlsComponents.eventBus, controlsComponents.mediaSource, controlsComponents.eventHub, handlerSet.setupEventDispatcher, handlerSet.playbackStateEventDispatcher, handlerSet.playlistEventDispatcher, handlerSet.volumeEventDispatcher, handlerSet.fullscreenEventDispatcher, handlerSet.seekEventDispatcher, handlerSet.captionsEventDispatcher, handlerSet.bufferEventDispatcher, handlerSet.controlsEventDispatcher, controlsComponents.stateTracker, handlerSet.adEventDispatcher, forwardingCallback, settingsBridge, settingsMenu, controlsComponents.autoHide, controlsComponents.autoHide, controlsComponents.trackSelector, overlay, controlsComponents.playlistState, chaptersBridge, controlsComponents.captionStore);
        // The controlbar goes into the caller's componentList as well as into the map.
        controlsComponents.componentList.add(controlbar);
        controlsComponents.controls.put(UiComponent.CONTROLBAR, controlbar);
        ArrayList playlistDependents = new ArrayList();
        playlistDependents.add(controlbar);
        playlistDependents.add(centerControls);
        playlistDependents.add(nextUp);
        // Takes the controlbar, center controls and next-up view models as dependents, in that
        // order, so it is built after all three.
        PlaylistPanelViewModel playlist = new PlaylistPanelViewModel(controlsComponents.analytics, controlsComponents.adSource, handlerSet.controlsEventDispatcher, handlerSet.playlistEventDispatcher, handlerSet.viewableEventDispatcher, handlerSet.playbackStateEventDispatcher, handlerSet.fullscreenEventDispatcher, controlsComponents.webPlayer, controlsComponents.mediaSource, controlsComponents.webPlayer.playerStateHolder, playlistDependents, controlsComponents.eventHub, controlsComponents.eventBus);
        controlsComponents.controls.put(UiComponent.PLAYLIST, playlist);
        ArrayList castingDependents = new ArrayList();
        castingDependents.add(controlbar);
        castingDependents.add(centerControls);
        // The casting menu is stored last; from here on, CastingMenuBridge lookups find it. Its
        // dependents are the controlbar and the center controls.
        CastMenuPlugin castingMenu = new CastMenuPlugin(handlerSet.controlsEventDispatcher, controlsComponents.eventBus, controlsComponents.webPlayer.playerStateHolder, castingDependents, controlsComponents.autoHide, controlsComponents.mediaRouter, controlsComponents.castSession, handlerSet.playbackStateEventDispatcher, controlsComponents.castNotifier);
        controlsComponents.controls.put(UiComponent.CASTING_MENU, castingMenu);
    }

    public
    ControlsComponents(NextUpLabels analyticsSink, PlayerStateHolder playerStateHolder, AutoplaySuspension adController, HandlerSet handlerSet, HandlerSet secondaryHandlerSet, WebPlayerController webPlayerController, PlayerEventListener playerEventListener, Handler handler, AutoHideController autoHideController, ArrayList arrayList, ThumbnailTrack viewHolder, MediaRouter mediaRouter, SessionManager sessionManager, RecordingEventDispatcher recordingEventDispatcher, ChaptersState adState, MediaSource mediaSource, QualitySelection lifecycleState, AudioTrackController audioTrackController, PlayerInstance playerInstance, SubtitlesTrackController subtitlesTrackController, RelatedFeedController relatedFeedController, Ut castNotifier) {
        this.analytics = analyticsSink;
        this.stateSource = playerStateHolder;
        this.adSource = adController;
        this.handlerSet = handlerSet;
        this.webPlayer = webPlayerController;
        this.eventBus = playerEventListener;
        this.mediaSource = mediaSource;
        this.handler = handler;
        this.autoHide = autoHideController;
        this.componentList = arrayList;
        this.trackSelector = viewHolder;
        this.mediaRouter = mediaRouter;
        this.castSession = sessionManager;
        this.playlistState = recordingEventDispatcher;
        this.adState = adState;
        this.lifecycleState = lifecycleState;
        this.audioTracks = audioTrackController;
        this.stateTracker = playerInstance;
        this.captionStore = subtitlesTrackController;
        this.eventHub = relatedFeedController;
        this.castNotifier = castNotifier;
        // Posting defers buildControls to the handler's thread, so code that reads controls right
        // after construction sees an empty map.
        handler.post(() -> buildControls(this));
    }

    public final
    void retryPlayback(PlayerConfig playerConfig) {
        // Cleared at once rather than inside the posted task, so an auto-hide timer that fires
        // before activation finds playing false and does nothing.
        this.autoHide.playing = false;
        // Posted to the same handler after the constructor's buildControls task, so the map is
        // filled by then. Every value must be a BaseMenuPlugin or the cast throws
        // ClassCastException.
        this.handler.post(() -> {
            for (Object control : controls.values()) {
                ((BaseMenuPlugin) control).activate(playerConfig);
            }
        });
    }

    /**
     * Implemented by SettingsMenuBridge, which posts the open and visibility calls to the handler
     * and reads visibility synchronously.
     */
    public static
    interface SettingsCallbacks {
        public
        void openCaptionsSettings();

        public
        void setSettingsVisible(boolean visible);

        public
        void openPlaybackSettings();

        public
        boolean isSettingsVisible();
    }

    public static
    interface ComponentMarker {
    }

    /**
     * Implemented by ChaptersBridge, which looks up the CHAPTERS entry on each call.
     */
    public static
    interface ChaptersCallbacks {
        public
        LiveData getChapters();

        public
        LiveData getChapterList();

        public
        void refreshChapters();

        public
        LiveData getCurrentChapter();
    }

    /**
     * Implemented by CastingMenuBridge. Only showCastingMenu posts to the handler; the other
     * methods act or return at once.
     */
    public static
    interface CastingCallbacks {
        public
        void showCastingMenu();

        public
        LiveData getCastDevices();

        public
        LiveData getCastStatus();

        public
        LiveData getCastRoute();

        public
        void stopCasting();

        public
        void onDialogClosed();

        public
        LiveData getTitle();
    }
}
