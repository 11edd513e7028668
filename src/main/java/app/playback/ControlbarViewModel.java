/*
 * Turns events from about a dozen dispatchers into LiveData that a control bar observes, and
 * forwards user actions back to the player, the settings menu and the web player. The life cycle
 * runs constructor, activate, deactivate, release. The constructor creates every LiveData,
 * activate registers listeners and seeds starting values, deactivate removes the same listeners,
 * and release drops most collaborators. Every change of the controls' enabled state funnels
 * through setEnabled, which gates it on the overlay flag and the suspension lock. Time and seek
 * events feed updateTimeline, which derives live, DVR or VOD state, while playlist and mute events
 * feed the skip-forward value.
 */
package app.playback;

import listeners.ErrorListener;
import listeners.PlaylistLoadedListener;
import listeners.MuteListener;
import listeners.FullscreenListener;
import listeners.PlaylistCompleteListener;
import listeners.IdleListener;
import listeners.BufferChangeListener;
import listeners.SeekListener;
import listeners.SetupErrorListener;
import listeners.SeekedListener;
import listeners.CaptionsChangedListener;
import listeners.PlaybackRateChangedListener;
import listeners.CaptionsListListener;

import android.os.Handler;

import androidx.lifecycle.LiveData;

import app.player.PlayerInstance;

import player.subtitles.ForwardingCallback;
import player.subtitles.ThumbnailTrack;

import app.captions.CaptionTrack;

import player.controls.AutoHideController;
import player.controls.ControlsComponents;

import player.config.PlayerConfig;

import player.state.ControllerHost;
import player.state.PlaybackState;
import player.state.UiComponent;

import app.dispatch.AdEventSource;
import app.dispatch.BufferEventDispatcher;
import app.dispatch.SeekEventDispatcher;
import app.dispatch.CaptionsEventDispatcher;
import app.dispatch.PlaylistEventDispatcher;
import app.dispatch.VolumeEventDispatcher;
import app.dispatch.ControlsEventDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.dispatch.RecordingEventDispatcher;
import app.dispatch.SetupEventDispatcher;
import app.dispatch.FullscreenEventDispatcher;

import enums.Ordinals;

import player.events.AdvertisingEvent;
import player.events.BufferEvent;
import player.events.CaptionsEvent;
import player.events.FullscreenEvent;
import player.events.PlaybackEvent;
import player.events.PlaylistEvent;
import player.events.SeekEvent;
import player.events.SetupEvent;
import player.events.VolumeEvent;

import app.events.RelatedItemEvent;
import app.events.RelatedFeedEvent;



import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import listeners.PlaylistItemListener;
import listeners.FirstFrameListener;
import listeners.AdBreakEndListener;
import listeners.PauseListener;
import listeners.PlayListener;
import listeners.AdBreakStartListener;
import listeners.TimeListener;

import app.ads.AutoplaySuspension;


import org.json.JSONException;
import org.json.JSONObject;

import app.result.RangeResult;
import app.result.DoubleResult;
import app.result.ErrorResult;
import app.result.IndexedProviderResult;
import app.result.IndexedResult;
import app.result.AdBreakStartResult;
import app.result.ItemListResult;
import app.result.PairDoubleResult;
import app.result.SimpleIntResult;
import app.result.DoubleValueResult;
import app.result.PlaylistCompleteResult;
import app.result.FullscreenResult;
import app.result.MuteResult;
import app.result.IntResult;
import app.result.BufferChangeResult;
import app.result.DoubleIdResult;
import app.result.NamedCountResult;
import app.result.DoubleValueOnlyResult;
import app.result.ItemsResult;
import app.result.CaptionsChangedResult;

import player.bridge.PlayerController;
import player.bridge.SubtitlesTrackController;

import app.related.RelatedFeedController;

import seekrange.CueListener;
import app.media.RecordingEventListener;
import app.media.RecordingInfo;
import app.media.RecordingEvent;

import app.controls.ControlbarState;
import app.state.PlayerStateHolder;

import app.media.MediaSource;

import app.time.TimeWindow;

import ui.UiListener;

import app.webplayer.JsEventEmitter;
import app.webplayer.WebPlayerScripts;
import app.webplayer.WebPlayerController;

/**
 * View model for the player controls. It turns player, playlist, seek, caption, buffer and ad
 * events into observable values for the UI. It listens only between onPlayerAttached and
 * onPlayerDetached, and most of its references are dropped in onPlayerCleared.
 */
public final class ControlbarViewModel extends BaseViewModel implements CueListener, ControllerHost.ControllerListener, UiListener, RelatedFeedController.ItemListener, ErrorListener, AdBreakEndListener, PauseListener, FirstFrameListener, PlaylistLoadedListener, PlayListener, MuteListener, PlaylistItemListener, FullscreenListener, PlaylistCompleteListener, AdBreakStartListener, IdleListener, BufferChangeListener, SeekListener, SetupErrorListener, SeekedListener, TimeListener, CaptionsChangedListener, PlaybackRateChangedListener, CaptionsListListener, RecordingEventListener {
    /**
     * Its isSuspended result vetoes every enable request in setEnabled. release nulls it.
     */
    private AutoplaySuspension lockState;
    /**
     * Supplies the cast session, state holder, fullscreen requests, player events and script
     * bridge that the handlers use. release nulls it.
     */
    private WebPlayerController playerCore;
    /**
     * Declared as PlayerEventListener but cast to PlayerController at every call site.
     */
    private final player.bridge.PlayerEventListener playerController;
    /**
     * This view model joins its listener list in activate and leaves it in deactivate. onPlaylist
     * and onItem come from its ItemListener interface.
     */
    private RelatedFeedController listenerRegistry;
    /**
     * Each bus below is registered in activate and unregistered in deactivate with the same event
     * keys. release nulls all of them except fullscreenEventBus.
     */
    private SetupEventDispatcher setupEventBus;
    private PlaybackEventDispatcher playbackEventBus;
    private PlaylistEventDispatcher playlistEventBus;
    private VolumeEventDispatcher muteEventBus;
    private FullscreenEventDispatcher fullscreenEventBus;
    private SeekEventDispatcher seekEventBus;
    private CaptionsEventDispatcher captionsEventBus;
    private BufferEventDispatcher bufferEventBus;
    /**
     * Final and kept after release. setControlBarVisible runs its scripts through this object's
     * scriptRunner.
     */
    private final PlayerInstance webViewBridge;
    private AdEventSource adEventSource;
    /**
     * Used once per activate to post a ViewRunnable.
     */
    private Handler mainHandler;
    /**
     * Delivers the SEEK_RANGE events that reach onRecording.
     */
    private RecordingEventDispatcher seekRangeEventBus;
    /**
     * Copied from the UI config on every attach. Nothing in this class reads them afterwards.
     */
    public boolean canSkipBack;
    public boolean canSkipForward;
    /**
     * togglePlaylist casts it to ForwardingCallback and reads the PLAYLIST entry from its target's
     * controls.
     */
    private ControlsComponents.ComponentMarker playbackControl;
    /**
     * pausePlayback, stopPlayback and togglePlaylist use it to close an open settings menu. The
     * settings shortcuts use it to open their pages.
     */
    private ControlsComponents.SettingsCallbacks settingsCallbacks;
    /**
     * Only handed to the ViewRunnable posted in activate.
     */
    private SettingsMenuViewModel playlistController;
    /**
     * The chapter getters and loadChapters depend on it, and release does not clear it.
     */
    private ControlsComponents.ChaptersCallbacks chaptersCallbacks;
    /**
     * toggleCaptions selects the track through it, and release nulls it.
     */
    private SubtitlesTrackController subtitlesTrackController;
    /**
     * Its overlayEnabled flag is read on every setEnabled call.
     */
    private PlaybackOverlayViewModel containerViewModel;
    /**
     * Maps a seek position to a thumbnail in setSeekThumbnail.
     */
    private ThumbnailTrack thumbnailTrack;
    /**
     * Position and duration as last passed through updateTimeline. activate and onPlaylistItem
     * reset both to 0.
     */
    private androidx.lifecycle.MutableLiveData positionLiveData;
    private androidx.lifecycle.MutableLiveData durationLiveData;
    /**
     * Written only by updateTimeline; see the threshold rule there.
     */
    private androidx.lifecycle.MutableLiveData loadingLiveData;
    private androidx.lifecycle.MutableLiveData fullscreenLiveData;
    /**
     * Seeded from the config's playlist size in activate and set from the item count in
     * onPlaylistLoaded. Related-feed results can set it true.
     */
    private androidx.lifecycle.MutableLiveData hasPlaylistLiveData;
    /**
     * Set by onError and cleared only by onPlaylistLoaded. While it is true, toggleShown
     * returns early and onSeekStart disables the controls.
     */
    private boolean errorShown = false;
    /**
     * Set when the playlist completes and consumed by the next play request, so only that one
     * request forces the controls on.
     */
    private boolean pendingPlayRequest = false;
    /**
     * The item index and the playlist length for the skip-forward check; the length comes from
     * the PLAYLIST event (onPlaylistLoaded).
     */
    private int currentPlaylistIndex = 0;
    /**
     * Item count of the last PLAYLIST event. It stays 0 until one arrives, which keeps skip
     * forward off.
     */
    private int playlistSize = 0;
    /**
     * Only 0 or not-0 matters here: toggleCaptions flips between 0 and 1, and onVolumeChanged and
     * onTracksChanged use index > 0 for captionsOnLiveData.
     */
    private int currentItemIndex = 0;
    /**
     * Seeded false in activate and afterwards derived only by updateSkipButtons from the playlist
     * position and muteLiveData.
     */
    private androidx.lifecycle.MutableLiveData skipForwardLiveData;
    private androidx.lifecycle.MutableLiveData captionsAvailableLiveData;
    /**
     * Holds the whole number computed in onBufferChange, made non-negative by Math.abs.
     */
    private androidx.lifecycle.MutableLiveData skipBackLiveData;
    /**
     * Holds a ControlbarState: UNKNOWN from activate until updateTimeline picks LIVE, DVR or VOD.
     */
    private androidx.lifecycle.MutableLiveData stateLiveData;
    private androidx.lifecycle.MutableLiveData captionTracksLiveData;
    /**
     * Set to 101 for each new item and to 103 when the item has a track of kind 3; see
     * onPlaylistItem.
     */
    private androidx.lifecycle.MutableLiveData playStateLiveData;
    private androidx.lifecycle.MutableLiveData cuesLiveData;
    private androidx.lifecycle.MutableLiveData isLiveData;
    private androidx.lifecycle.MutableLiveData dvrLiveData;
    /**
     * Exposed by getReadyLive. It is false for each new item and is otherwise written through
     * onFocusChanged.
     */
    private androidx.lifecycle.MutableLiveData playerStateLiveData;
    private androidx.lifecycle.MutableLiveData adBreakLiveData;
    private androidx.lifecycle.MutableLiveData muteLiveData;
    private androidx.lifecycle.MutableLiveData captionsLiveData;
    /**
     * Latest thumbnail chosen by setSeekThumbnail.
     */
    private androidx.lifecycle.MutableLiveData seekThumbnailLiveData;
    /**
     * Latest TimeWindow from onRecording. updateTimeline uses its length as the loading threshold,
     * and seekToLiveEdge seeks to it.
     */
    private androidx.lifecycle.MutableLiveData seekRangeLiveData;
    private androidx.lifecycle.MutableLiveData playlistLiveData;
    /**
     * True after an error or setup error, and false again when a new item loads.
     */
    private androidx.lifecycle.MutableLiveData bufferLiveData;
    private androidx.lifecycle.MutableLiveData playbackRateLiveData;
    /**
     * True on idle and false on seeked, in both cases only when no cast session is connected.
     */
    private androidx.lifecycle.MutableLiveData warningLiveData;
    /**
     * True when the current caption index is above 0; see onCaptionsChanged and onCaptionsList.
     */
    private androidx.lifecycle.MutableLiveData captionsOnLiveData;

    /**
     * Derives stream type, duration, position and the loading flag from one position/duration
     * pair. It is called both from position-only updates and from full timeline updates.
     */
    private void updateTimeline(double position, double duration) {
        // A duration of -1 marks a live stream, anything below it a DVR window.
        if (duration == -1.0) {
            this.isLiveData.setValue(Boolean.TRUE);
            this.dvrLiveData.setValue(Boolean.FALSE);
            // The first time update moves stateLiveData from UNKNOWN to LIVE, DVR or VOD. Every
            // branch writes both flags, so they never both read true.
            this.stateLiveData.setValue(ControlbarState.LIVE);
        } else if (duration < -1.0) {
            this.dvrLiveData.setValue(Boolean.TRUE);
            this.isLiveData.setValue(Boolean.FALSE);
            this.stateLiveData.setValue(ControlbarState.DVR);
        } else {
            this.stateLiveData.setValue(ControlbarState.VOD);
            this.isLiveData.setValue(Boolean.FALSE);
            this.dvrLiveData.setValue(Boolean.FALSE);
        }

        // The raw value is stored, so a DVR duration such as -120 stays negative for observers.
        this.durationLiveData.setValue(duration);
        
        // With no seek range received yet, the window falls back to 30 seconds.
        long dvrWindow = 30L;
        TimeWindow seekData = (TimeWindow)this.seekRangeLiveData.getValue();
        // The TimeWindow read here is the one from the most recent onRecording.
        if (seekData != null) dvrWindow = seekData.durationSeconds;
        // Negative positions count back from the end of the window. For example, position -20 with
        // duration -120 becomes 100. A negative position with a positive duration is shifted the
        // same way.
        if (position < 0.0) position += Math.abs(duration);
        
        this.positionLiveData.setValue(position);
        // Live streams are always flagged. Otherwise the flag needs the position to reach the
        // window, so with a 30 s window, position 12 gives false and 45 gives true.
        this.loadingLiveData.setValue(duration == -1.0 || position >= (double)dvrWindow);
    }
    
    /**
     * Skip forward needs a next entry and a true mute flag. A null flag counts as false. With a
     * size of 0 the bound is -1, so hasNext is never true. With size 3, index 2 is the last entry.
     */
    private void updateSkipButtons() {
        boolean hasNext = this.currentPlaylistIndex < this.playlistSize - 1;
        Boolean mutedState = (Boolean)this.muteLiveData.getValue();
        boolean shouldShow = mutedState != null ? mutedState : false;
        // For example, size 3 with index 1 and a true flag gives true, and any false or null flag
        // gives false.
        this.skipForwardLiveData.setValue(shouldShow && hasNext);
    }
    
    public final LiveData getPositionLive() {
        return this.positionLiveData;
    }
    
    public final LiveData getDurationLive() {
        return this.durationLiveData;
    }
    
    /**
     * Returns playerStateLiveData; see onFocusChanged.
     */
    public final LiveData getReadyLive() {
        return this.playerStateLiveData;
    }
    
    public final LiveData getLiveLive() {
        return this.isLiveData;
    }
    
    public final LiveData getCaptionsAvailableLive() {
        return this.captionsAvailableLiveData;
    }
    
    public final LiveData getCaptionsOnLive() {
        return this.captionsOnLiveData;
    }
    
    public final LiveData getDvrLive() {
        return this.dvrLiveData;
    }
    
    public final LiveData getMuteLive() {
        return this.muteLiveData;
    }
    
    public final LiveData getPlayStateLive() {
        return this.playStateLiveData;
    }
    
    public final LiveData getStateLive() {
        return this.stateLiveData;
    }
    
    public final LiveData getHasPlaylistLive() {
        return this.hasPlaylistLiveData;
    }
    
    public final LiveData getCaptionsLive() {
        return this.captionsLiveData;
    }
    
    public final LiveData getAdBreakLive() {
        return this.adBreakLiveData;
    }
    
    /**
     * Unlike the other getters, this one and getBufferLive return MutableLiveData, so holders of
     * the reference can also set the value.
     */
    public final androidx.lifecycle.MutableLiveData getLoadingLive() {
        return this.loadingLiveData;
    }
    
    public final androidx.lifecycle.MutableLiveData getBufferLive() {
        return this.bufferLiveData;
    }
    
    /**
     * The next three getters hand out the chapter callbacks' own LiveData, so they reflect that
     * object's state rather than anything set here.
     */
    public final LiveData getChaptersLive() {
        return this.chaptersCallbacks.getChapters();
    }
    
    public final LiveData getChapterListLive() {
        return this.chaptersCallbacks.getChapterList();
    }
    
    public final LiveData getCurrentChapterLive() {
        return this.chaptersCallbacks.getCurrentChapter();
    }

    /**
     * Asks the chapter callbacks to reload. Results appear through the three getters above.
     */
    public final void loadChapters() {
        this.chaptersCallbacks.refreshChapters();
    }
    
    public final LiveData getFullscreenLive() {
        return this.fullscreenLiveData;
    }
    
    public final LiveData getSkipForwardLive() {
        return this.skipForwardLiveData;
    }
    
    public final LiveData getSkipBackLive() {
        return this.skipBackLiveData;
    }
    
    public final LiveData getCuesLive() {
        return this.cuesLiveData;
    }
    
    public final LiveData getSeekThumbnailLive() {
        return this.seekThumbnailLiveData;
    }
    
    public final LiveData getSeekRangeLive() {
        return this.seekRangeLiveData;
    }
    
    public final LiveData getCaptionTracksLive() {
        return this.captionTracksLiveData;
    }
    
    public final LiveData getPlaybackRateLive() {
        return this.playbackRateLiveData;
    }
    
    public final LiveData getWarningLive() {
        return this.warningLiveData;
    }
    
    /**
     * Builds a script such as playerInstance.trigger('controlbarVisibility', {"visible":true});
     * and runs it in the web player. The JSON put takes a fixed key, and the exception is only
     * logged, so the script is still sent.
     */
    public final void setControlBarVisible(boolean visible) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("visible", visible);
        } catch (JSONException error) {
            error.printStackTrace();
        }
        
        String command = String.format("trigger('%s', %s);", "controlbarVisibility", payload.toString());
        this.webViewBridge.scriptRunner.runScript(String.format("playerInstance.%s", command), true, true);
    }
    
    /**
     * Closes an open settings menu before pausing. The cast fails with ClassCastException if the
     * injected PlayerEventListener is not a PlayerController.
     */
    public final void pausePlayback() {
        if (this.settingsCallbacks.isSettingsVisible()) {
            this.settingsCallbacks.setSettingsVisible(false);
        }
        PlayerController ctrl = (PlayerController)this.playerController;
        ctrl.pause();
    }
    
    /**
     * Handles the menu the same way as pausePlayback, then stops and calls syncState, which
     * pausePlayback does not call.
     */
    public final void stopPlayback() {
        if (this.settingsCallbacks.isSettingsVisible()) {
            this.settingsCallbacks.setSettingsVisible(false);
        }
        PlayerController ctrl = (PlayerController)this.playerController;
        ctrl.stop();
        this.syncState();
    }
    
    /**
     * Acts only when the DVR flag is true. It then needs seekRangeLiveData to hold a TimeWindow,
     * or the unboxing throws.
     */
    public final void seekToLiveEdge() {
        Boolean isDvr = (Boolean)this.dvrLiveData.getValue();
        boolean needsSeek = isDvr != null ? isDvr : false;
        if (needsSeek) {
            PlayerController ctrl = (PlayerController)this.playerController;
            // For example, a window of 120 seconds seeks to 120.
            double targetPosition = ((TimeWindow)this.seekRangeLiveData.getValue()).durationSeconds;
            ctrl.seekTo(targetPosition);
        }
    }
    
    /**
     * Forwards the position unchanged, with no check against the duration or the seek range.
     */
    public final void seekTo(double position) {
        PlayerController ctrl = (PlayerController)this.playerController;
        ctrl.seekTo(position);
    }
    
    /**
     * refreshControls and resumeControls hand off to the base class's syncControls and syncState.
     */
    public final void refreshControls() {
        this.syncControls();
    }
    
    public final void resumeControls() {
        this.syncState();
    }
    
    public final void showCaptionsSettings() {
        this.settingsCallbacks.openCaptionsSettings();
    }
    
    public final void showPlaybackSettings() {
        this.settingsCallbacks.openPlaybackSettings();
    }
    
    public final void toggleCaptions() {
        // Index 0 becomes 1, and any other index becomes 0.
        int index = this.currentItemIndex == 0 ? 1 : 0;
        // currentItemIndex is not updated here. It changes when the CAPTIONS_CHANGED event reaches
        // onCaptionsChanged.
        this.subtitlesTrackController.setSubtitlesTrack(index);
    }
    
    /**
     * Closes a visible menu and opens a hidden one.
     */
    public final void toggleSettingsMenu() {
        if (this.settingsCallbacks.isSettingsVisible()) {
            if (this.settingsCallbacks.isSettingsVisible()) {
                this.settingsCallbacks.setSettingsVisible(false);
            }
        } else {
            this.settingsCallbacks.setSettingsVisible(true);
        }
    }
    
    /**
     * Applies the mode first, then stores it under the "fullscreen" settings key.
     */
    public final void setFullscreenMode(boolean enabled) {
        this.playerCore.fullscreenRequests.setActive(enabled);
        ((WebPlayerScripts)((JsEventEmitter)this.playerCore.scriptEmitter).getCallback()).setProperty("fullscreen", enabled);
    }
    
    /**
     * Flips the playlist component's enabled state, showing its overlay when enabling and hiding
     * the feed when disabling. With no component or a null state, nothing is flipped, but controls
     * are still synced and the settings menu closed.
     */
    public final void togglePlaylist() {
        // The cast chain throws ClassCastException unless playbackControl is a ForwardingCallback
        // whose target is a ControlsComponents with a PlaylistPanelViewModel under PLAYLIST.
        PlaylistPanelViewModel plugin = (PlaylistPanelViewModel)((ControlsComponents)((ForwardingCallback)this.playbackControl).target).controls.get(UiComponent.PLAYLIST);
        if (plugin != null) {
            Boolean enabled = (Boolean)plugin.getEnabledState().getValue();
            if (enabled != null) {
                boolean toggle = !enabled;
                plugin.setEnabled(toggle);
                if (toggle) {
                    // Enabling opens the overlay with "interaction" as both arguments. Disabling
                    // only reports the feed as closed.
                    plugin.showOverlay("interaction", "interaction");
                } else {
                    plugin.feedModel.reportOpenState(false, "interaction");
                }
            }
        }
        
        // Runs whether or not anything was flipped.
        this.syncControls();
        if (this.settingsCallbacks.isSettingsVisible()) {
            this.settingsCallbacks.setSettingsVisible(false);
        }
    }
    
    @Override
    public final void onError(ErrorResult event) {
        // The controls are forced on here and stay blocked from toggleShown until the next
        // playlist item loads.
        this.errorShown = true;
        Boolean enabled = Boolean.TRUE;
        this.setEnabled(enabled);
        // The same TRUE goes to autoHide.setCasting and bufferLiveData. onSetupError repeats these
        // three steps.
        this.autoHide.setCasting(enabled);
        this.bufferLiveData.setValue(enabled);
    }
    
    @Override
    public final void onAdBreakEnd(IndexedResult event) {
        // Ad break start and ad break end both request disabled controls.
        this.setEnabled(false);
    }
    
    @Override
    public final void onPause(RangeResult event) {
        // Ignored while the user is interacting, so buffering never overrides an
        // interaction-driven state.
        if (!this.hidden) {
            this.setEnabled(Boolean.TRUE);
            this.updateSkipButtons();
        }
    }
    
    @Override
    public final void onFirstFrame(DoubleResult event) {
        // Asks the web player for its cues. cuesLiveData changes only in setCues and
        // onPlaylistItem, not here.
        this.playerCore.bridge.runScript("WebResultHandler.getCues(JSON.stringify(playerInstance.getCues()));", true, true);
        this.setEnabled(Boolean.TRUE);
    }
    
    /**
     * A host change does nothing in this view model.
     */
    @Override
    public final void onHostChanged(ControllerHost host) {
    }
    
    /**
     * With one item or none, the playlist flag is false. Only two or more items set it true.
     */
    @Override
    public final void onPlaylistLoaded(ItemListResult event) {
        List levels = event.getItems();
        // Stored for updateSkipButtons, which is not called here. Skip forward therefore changes
        // only on the next play, pause or mute.
        this.playlistSize = levels.size();
        androidx.lifecycle.MutableLiveData target = this.hasPlaylistLiveData;
        Boolean flag = levels.size() > 1 ? Boolean.TRUE : Boolean.FALSE;
        target.setValue(flag);
    }
    
    @Override
    public final void onPlay(SimpleIntResult event) {
        // Casting state is read again on every play request, because the player may have started
        // or stopped casting since setup.
        this.autoHide.setCasting(this.playerCore.castSessionHolder.isConnected());
        // The skip value is refreshed on every play, not only on the pending one.
        this.updateSkipButtons();
        if (this.pendingPlayRequest) {
            this.pendingPlayRequest = false;
            this.setEnabled(Boolean.TRUE);
        }
    }
    
    @Override
    public final void onMute(MuteResult state) {
        boolean isLoading = state.getFlag();
        // The flag is stored before updateSkipButtons reads muteLiveData, so the skip value uses
        // the new flag.
        this.muteLiveData.setValue(isLoading);
        this.updateSkipButtons();
        // The controls stay enabled in every playback state except IDLE.
        this.setEnabled(super.getPlaybackState().getValue() != PlaybackState.IDLE);
        this.syncState();
    }
    
    /**
     * Resets all per-item state for a new entry. The two track loops below can each set the same
     * value. The second loop iterates getTracks() without the null check the first one has.
     */
    @Override
    public final void onPlaylistItem(IndexedProviderResult event) {
        this.cuesLiveData.setValue(new ArrayList());
        // Stored for updateSkipButtons. As in onPlaylistLoaded, skip forward itself waits for the
        // next play, pause or mute.
        this.currentPlaylistIndex = event.getIndex();
        // 101 is the default. Any track of kind 3 replaces it with 103.
        this.playStateLiveData.setValue(101);
        
        List tracks = event.getCurrentItem().getTracks();
        if (tracks != null) {
            Iterator iter = tracks.iterator();
            while (iter.hasNext()) {
                CaptionTrack track = (CaptionTrack)iter.next();
                if (Ordinals.matches(track.getKind(), 3)) {
                    this.playStateLiveData.setValue(103);
                }
            }
        }
        
        // Per-item values restart from false or 0 until the new item's caption, time and focus
        // updates arrive.
        this.captionsAvailableLiveData.setValue(Boolean.FALSE);
        this.playerStateLiveData.setValue(false);
        this.durationLiveData.setValue(0.0);
        this.positionLiveData.setValue(0.0);
        // This is the only place that clears the flag set by onError.
        this.errorShown = false;
        this.bufferLiveData.setValue(false);
        // The rate comes from the state holder, so the new item shows a rate before any
        // onPlaybackRateChanged.
        this.playbackRateLiveData.setValue(this.playerCore.playerStateHolder.playbackRate);
        // Controls are disabled for every new item. Later first-frame, pause or seek events enable
        // them again.
        this.setEnabled(false);
        
        Iterator iterator = event.getCurrentItem().getTracks().iterator();
        while (iterator.hasNext()) {
            CaptionTrack nextTrack = (CaptionTrack)iterator.next();
            if (nextTrack.getKind() == 3) {
                this.playStateLiveData.setValue(103);
            }
        }
    }
    
    @Override
    public final void onFullscreen(FullscreenResult item) {
        this.fullscreenLiveData.setValue(item.getFlag());
    }
    
    @Override
    public final void onPlaylistComplete(PlaylistCompleteResult event) {
        this.pendingPlayRequest = true;
        // Whether the controls remain enabled follows the auto-hide controller's ad-break flag at
        // the moment the playlist ends.
        this.setEnabled(this.autoHide.adBreak);
    }
    
    @Override
    public final void onAdBreakStart(AdBreakStartResult event) {
        this.setEnabled(false);
    }
    
    @Override
    public final void onIdle(IntResult event) {
        // A missing playerStatus counts the same as a false result.
        boolean inBounds = this.playerCore.castSessionHolder != null && this.playerCore.castSessionHolder.isConnected();
        if (!inBounds) {
            // onSeeked clears the warning under the same condition, so with a connected cast
            // session the value is left as it is.
            this.warningLiveData.setValue(true);
        }
    }
    
    /**
     * Converts a percentage into whole seconds. Duration 600 at 25 gives 150. DVR durations are
     * negative, so -120 at 50 gives -60, stored as 60. intValue truncates toward zero. Live
     * streams, with duration -1, are skipped.
     */
    @Override
    public final void onBufferChange(BufferChangeResult event) {
        double duration = event.getDuration();
        if (duration != -1.0) {
            double percent = event.getBufferPercent();
            Double seekTarget = duration * percent / 100.0;
            int index = seekTarget.intValue();
            this.skipBackLiveData.setValue(Math.abs(index));
        }
    }
    
    @Override
    public final void onSeek(DoubleIdResult event) {
        // Seeking enables the controls unless the onError flag is set.
        boolean enabled = !this.errorShown;
        this.setEnabled(enabled);
    }

    @Override
    public final void onPlaylist(RelatedFeedEvent playlist) {
        // Related-feed results only ever set the flag true. It becomes false only in activate or
        // onPlaylistLoaded.
        if (playlist.items != null) {
            this.hasPlaylistLiveData.setValue(Boolean.TRUE);
        }
    }

    @Override
    public final void onItem(RelatedItemEvent item) {
        if (item.item != null) {
            this.hasPlaylistLiveData.setValue(Boolean.TRUE);
        }
    }
    
    @Override
    public final void onSetupError(NamedCountResult event) {
        // Matches onError except that errorShown stays false, so toggleShown and onSeek are not
        // blocked afterwards.
        Boolean enabled = Boolean.TRUE;
        this.setEnabled(enabled);
        this.autoHide.setCasting(enabled);
        this.bufferLiveData.setValue(enabled);
    }
    
    /**
     * Position-only update. It reuses the last known duration, and a missing duration counts as 0,
     * so it is treated as VOD until the real duration arrives.
     */
    @Override
    public final void onSeeked(DoubleValueOnlyResult event) {
        Double duration = (Double)this.durationLiveData.getValue();
        double durationValue = duration != null ? duration : 0.0;
        this.updateTimeline(event.getValue(), durationValue);
        
        boolean inBounds = this.playerCore.castSessionHolder != null && this.playerCore.castSessionHolder.isConnected();
        if (!inBounds) {
            this.warningLiveData.setValue(false);
        }
    }
    
    @Override
    public final void onTime(PairDoubleResult event) {
        // High carries the duration and low the position.
        double duration = event.getHigh();
        double position = event.getLow();
        this.updateTimeline(position, duration);
    }
    
    @Override
    public final void onCaptionsChanged(CaptionsChangedResult event) {
        int index = event.getIndex();
        this.currentItemIndex = index;
        // For example, index 0 turns captions off and index 2 turns them on. toggleCaptions reads
        // the stored index.
        this.captionsOnLiveData.setValue(index > 0);
    }
    
    @Override
    public final void onRecording(RecordingInfo data) {
        // Takes effect on the next time or seek update, when updateTimeline reads it.
        // seekToLiveEdge also reads it.
        this.seekRangeLiveData.setValue(data.timeline);
    }
    
    public final void setSeekThumbnail(double value) {
        // release does not clear thumbnailTrack, so this still runs after release.
        this.seekThumbnailLiveData.setValue(this.thumbnailTrack.getThumbnail(value));
    }
    
    @Override
    public final void setCues(List cues) {
        // Replaces the whole list. onPlaylistItem resets it to an empty list for each item.
        this.cuesLiveData.setValue(cues);
    }

    /**
     * Stores the collaborators and creates every observable value up front, so the getters never
     * return null even before attach. Listeners are not registered until onPlayerAttached.
     */
    public ControlbarViewModel(Handler mainHandler, PlayerStateHolder viewContext, AutoplaySuspension lockState, WebPlayerController playerCore, player.bridge.PlayerEventListener playerController, MediaSource taskQueue, RelatedFeedController listenerRegistry, SetupEventDispatcher setupEventBus, PlaybackEventDispatcher playbackEventBus, PlaylistEventDispatcher playlistEventBus, VolumeEventDispatcher muteEventBus, FullscreenEventDispatcher fullscreenEventBus, SeekEventDispatcher seekEventBus, CaptionsEventDispatcher captionsEventBus, BufferEventDispatcher bufferEventBus, ControlsEventDispatcher eventHub, PlayerInstance webViewBridge, AdEventSource adEventSource, ControlsComponents.ComponentMarker playbackControl, ControlsComponents.SettingsCallbacks settingsCallbacks, SettingsMenuViewModel playlistController, AutoHideController autoHide, AutoHideController controlsContext, ThumbnailTrack thumbnailTrack, PlaybackOverlayViewModel containerViewModel, RecordingEventDispatcher seekRangeEventBus, ControlsComponents.ChaptersCallbacks chaptersCallbacks, SubtitlesTrackController subtitlesTrackController) {
        // Both AutoHideController arguments go to the base class, controlsContext second and
        // autoHide fourth.
        super(eventHub, controlsContext, viewContext, autoHide);

        this.setupEventBus = setupEventBus;
        this.playbackEventBus = playbackEventBus;
        this.playlistEventBus = playlistEventBus;
        this.muteEventBus = muteEventBus;
        this.fullscreenEventBus = fullscreenEventBus;
        this.seekEventBus = seekEventBus;
        this.captionsEventBus = captionsEventBus;
        this.bufferEventBus = bufferEventBus;
        this.webViewBridge = webViewBridge;
        this.adEventSource = adEventSource;
        this.playerCore = playerCore;
        this.playerController = playerController;
        this.lockState = lockState;
        this.listenerRegistry = listenerRegistry;
        this.playbackControl = playbackControl;
        this.settingsCallbacks = settingsCallbacks;
        this.playlistController = playlistController;
        this.mainHandler = mainHandler;
        this.thumbnailTrack = thumbnailTrack;
        this.containerViewModel = containerViewModel;
        this.seekRangeEventBus = seekRangeEventBus;
        this.chaptersCallbacks = chaptersCallbacks;
        this.subtitlesTrackController = subtitlesTrackController;
        // Created without a value, so each getter returns LiveData holding null until activate or
        // an event sets it.
        this.positionLiveData = new androidx.lifecycle.MutableLiveData();
        this.durationLiveData = new androidx.lifecycle.MutableLiveData();
        this.playlistLiveData = new androidx.lifecycle.MutableLiveData();
        this.captionsAvailableLiveData = new androidx.lifecycle.MutableLiveData();
        this.captionsOnLiveData = new androidx.lifecycle.MutableLiveData();
        this.playerStateLiveData = new androidx.lifecycle.MutableLiveData();
        this.isLiveData = new androidx.lifecycle.MutableLiveData();
        this.dvrLiveData = new androidx.lifecycle.MutableLiveData();
        this.stateLiveData = new androidx.lifecycle.MutableLiveData();
        this.loadingLiveData = new androidx.lifecycle.MutableLiveData();
        this.hasPlaylistLiveData = new androidx.lifecycle.MutableLiveData();
        this.adBreakLiveData = new androidx.lifecycle.MutableLiveData();
        this.captionsLiveData = new androidx.lifecycle.MutableLiveData();
        this.fullscreenLiveData = new androidx.lifecycle.MutableLiveData();
        this.skipForwardLiveData = new androidx.lifecycle.MutableLiveData();
        this.muteLiveData = new androidx.lifecycle.MutableLiveData();
        this.skipBackLiveData = new androidx.lifecycle.MutableLiveData();
        this.cuesLiveData = new androidx.lifecycle.MutableLiveData();
        this.playStateLiveData = new androidx.lifecycle.MutableLiveData();
        this.seekThumbnailLiveData = new androidx.lifecycle.MutableLiveData();
        this.captionTracksLiveData = new androidx.lifecycle.MutableLiveData();
        this.playbackRateLiveData = new androidx.lifecycle.MutableLiveData();
        this.seekRangeLiveData = new androidx.lifecycle.MutableLiveData();
        this.bufferLiveData = new androidx.lifecycle.MutableLiveData();
        this.warningLiveData = new androidx.lifecycle.MutableLiveData();
    }

    @Override
    public final void onPlaybackRateChanged(DoubleValueResult item) {
        this.playbackRateLiveData.setValue(item.getValue());
    }

    @Override
    public final void onCaptionsList(ItemsResult item) {
        // A null items list throws on size. An empty one makes captions unavailable.
        List tracks = item.getItems();
        this.captionTracksLiveData.setValue(tracks);
        // The count is stored as the current caption index, which toggleCaptions and
        // captionsOnLiveData then use.
        this.currentItemIndex = item.getCount();
        // At least two tracks are needed. With 3 tracks and count 1, captions show as available
        // and on. With one track, captionsOnLiveData keeps its previous value.
        if (tracks.size() >= 2) {
            this.captionsAvailableLiveData.setValue(Boolean.TRUE);
            androidx.lifecycle.MutableLiveData target = this.captionsOnLiveData;
            boolean hasItems = this.currentItemIndex > 0;
            target.setValue(hasItems);
        } else {
            this.captionsAvailableLiveData.setValue(Boolean.FALSE);
        }
    }

    /**
     * All enabling goes through here. Controls turn on only if requested, the overlay config is
     * enabled and the lock is not held. A null state throws on unboxing.
     */
    @Override
    public final void setEnabled(Boolean state) {
        boolean mainActive = this.containerViewModel.overlayEnabled;
        // For example, a TRUE request with overlayEnabled false, or with the lock suspended,
        // becomes false.
        super.setEnabled(state && mainActive && !this.lockState.isSuspended());
    }

    /**
     * Outside LOADING, PLAYING and PAUSED, only the interaction flag changes. Inside them, active
     * interaction disables the controls and ending it enables them.
     */
    @Override
    public final void setHidden(boolean active) {
        this.hidden = active;
        PlaybackState current = (PlaybackState)super.getPlaybackState().getValue();
        // For example, interaction starting while PLAYING disables the controls, but while IDLE it
        // only records the flag.
        if (current == PlaybackState.LOADING || current == PlaybackState.PLAYING || current == PlaybackState.PAUSED) {
            this.setEnabled(!active);
        }
    }

    /**
     * Flips the enabled state unless an error, interaction, casting or ad break blocks it. LOADING
     * always enables. Enabled while playing gives false, and disabled gives true followed by
     * syncState. The enabled value must not be null.
     */
    public final void toggleShown() {
        if (this.errorShown || this.autoHide.interacting || this.autoHide.casting || this.autoHide.adBreak) {
            return;
        }
        
        boolean isLoading = super.getPlaybackState().getValue() == PlaybackState.LOADING;
        Boolean enabled = (Boolean)this.getEnabledState().getValue();
        boolean targetState = isLoading || !enabled;
        
        this.setEnabled(targetState);
        if (targetState) {
            this.syncState();
        }
    }

    /**
     * Every listener added here must be removed in onPlayerDetached with the same event key.
     * Otherwise events from a previous player keep reaching this instance.
     */
    @Override
    public final void activate(PlayerConfig config) {
        super.activate(config);
        // Joins the related feed's listeners before the buses, and deactivate removes it last.
        this.listenerRegistry.listeners.add(this);

        this.setupEventBus.addListener(SetupEvent.SETUP_ERROR, this);
        this.playbackEventBus.addListener(PlaybackEvent.FIRST_FRAME, this);
        this.playbackEventBus.addListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        this.playbackEventBus.addListener(PlaybackEvent.PLAY, this);
        this.playbackEventBus.addListener(PlaybackEvent.PAUSE, this);
        this.playbackEventBus.addListener(PlaybackEvent.IDLE, this);
        this.playbackEventBus.addListener(PlaybackEvent.ERROR, this);
        this.playlistEventBus.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.playlistEventBus.addListener(PlaylistEvent.PLAYLIST, this);
        this.playlistEventBus.addListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        this.muteEventBus.addListener(VolumeEvent.MUTE, this);
        this.fullscreenEventBus.addListener(FullscreenEvent.FULLSCREEN, this);
        this.seekEventBus.addListener(SeekEvent.SEEKED, this);
        this.seekEventBus.addListener(SeekEvent.SEEK, this);
        this.seekEventBus.addListener(SeekEvent.TIME, this);
        this.captionsEventBus.addListener(CaptionsEvent.CAPTIONS_LIST, this);
        this.captionsEventBus.addListener(CaptionsEvent.CAPTIONS_CHANGED, this);
        this.bufferEventBus.addListener(BufferEvent.BUFFER_CHANGE, this);
        this.adEventSource.addListener(AdvertisingEvent.AD_BREAK_START, this);
        this.adEventSource.addListener(AdvertisingEvent.AD_BREAK_END, this);
        this.seekRangeEventBus.addListener(RecordingEvent.SEEK_RANGE, this);

        // The initial values below reset state left over from a previous player before any event
        // arrives.
        List playlists = config.playlist;
        this.durationLiveData.setValue(0.0);
        this.positionLiveData.setValue(0.0);
        this.playlistLiveData.setValue(config.getPlaybackRates());
        this.captionsAvailableLiveData.setValue(Boolean.FALSE);
        this.captionsOnLiveData.setValue(Boolean.FALSE);
        this.playerStateLiveData.setValue(Boolean.FALSE);
        this.muteLiveData.setValue(Boolean.FALSE);
        this.isLiveData.setValue(Boolean.FALSE);
        this.dvrLiveData.setValue(Boolean.FALSE);
        // The playlist flag starts true only for a playlist with more than one entry.
        boolean hasListItems = playlists != null && playlists.size() > 1;
        // For example, null or a single entry gives false, and two entries give true.
        this.hasPlaylistLiveData.setValue(hasListItems);
        this.adBreakLiveData.setValue(Boolean.FALSE);
        this.captionsLiveData.setValue(Boolean.FALSE);
        this.canSkipBack = config.controls.isControlBar();
        this.canSkipForward = config.controls.isControlBar();
        
        // The FULLSCREEN event reports the mode; a new config starts windowed.
        boolean fs = false;
        this.fullscreenLiveData.setValue(fs);
        this.skipForwardLiveData.setValue(Boolean.FALSE);

        // Posted to the main handler, so it runs after attach has finished and the values below
        // are set.
        this.mainHandler.post(new ViewRunnable(this, this.playlistController, 0));
        this.stateLiveData.setValue(ControlbarState.UNKNOWN);
        // Removed again in deactivate.
        this.playerCore.playerEvents.listeners.add(this);
        // Caption tracks stay null until CAPTIONS_LIST arrives. The rate stays null until
        // PLAYBACK_RATE_CHANGED or a new item supplies it.
        this.captionTracksLiveData.setValue(null);
        this.playbackRateLiveData.setValue(null);
        // Resets the caption index so the first toggleCaptions selects index 1.
        this.currentItemIndex = 0;
    }

    /**
     * Needs the buses still in place, so it has to run before onPlayerCleared nulls them.
     */
    @Override
    public final void deactivate() {
        super.deactivate();
        this.setupEventBus.removeListener(SetupEvent.SETUP_ERROR, this);
        this.playbackEventBus.removeListener(PlaybackEvent.FIRST_FRAME, this);
        this.playbackEventBus.removeListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        this.playbackEventBus.removeListener(PlaybackEvent.PLAY, this);
        this.playbackEventBus.removeListener(PlaybackEvent.PAUSE, this);
        this.playbackEventBus.removeListener(PlaybackEvent.ERROR, this);
        this.playbackEventBus.removeListener(PlaybackEvent.IDLE, this);
        this.playlistEventBus.removeListener(PlaylistEvent.PLAYLIST, this);
        this.playlistEventBus.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.playlistEventBus.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        this.muteEventBus.removeListener(VolumeEvent.MUTE, this);
        this.fullscreenEventBus.removeListener(FullscreenEvent.FULLSCREEN, this);
        this.seekEventBus.removeListener(SeekEvent.SEEK, this);
        this.seekEventBus.removeListener(SeekEvent.SEEKED, this);
        this.seekEventBus.removeListener(SeekEvent.TIME, this);
        this.captionsEventBus.removeListener(CaptionsEvent.CAPTIONS_LIST, this);
        this.captionsEventBus.removeListener(CaptionsEvent.CAPTIONS_CHANGED, this);
        this.bufferEventBus.removeListener(BufferEvent.BUFFER_CHANGE, this);
        this.adEventSource.removeListener(AdvertisingEvent.AD_BREAK_START, this);
        this.adEventSource.removeListener(AdvertisingEvent.AD_BREAK_END, this);
        this.seekRangeEventBus.removeListener(RecordingEvent.SEEK_RANGE, this);
        // The last two removals undo the registrations in activate that were made outside the
        // buses.
        this.playerCore.playerEvents.listeners.remove(this);
        this.listenerRegistry.listeners.remove(this);
    }

    @Override
    public final LiveData getPlaybackState() {
        // Only delegates to the base class.
        return super.getPlaybackState();
    }

    /**
     * After this, any method that touches the buses, playerCore, the lock or the subtitles
     * controller throws NullPointerException.
     */
    @Override
    public final void release() {
        // fullscreenEventBus, mainHandler, webViewBridge, thumbnailTrack and all LiveData are
        // kept, so the getters still return their objects.
        super.release();
        this.setupEventBus = null;
        this.playbackEventBus = null;
        this.playlistEventBus = null;
        this.muteEventBus = null;
        this.seekEventBus = null;
        this.captionsEventBus = null;
        this.bufferEventBus = null;
        this.adEventSource = null;
        this.seekRangeEventBus = null;
        this.playerCore = null;
        this.subtitlesTrackController = null;
        this.listenerRegistry = null;
        this.lockState = null;
    }

    /**
     * Static entry point for setting the value exposed through getReadyLive.
     */
    public static void onFocusChanged(ControlbarViewModel viewModel, Boolean value) {
        // Sets the value as given, including null, with no other state combined.
        viewModel.playerStateLiveData.setValue(value);
    }
}
