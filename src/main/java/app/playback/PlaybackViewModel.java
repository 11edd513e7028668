package app.playback;

import listeners.FullscreenListener;
import listeners.AdBreakListener;

import android.os.Handler;

import androidx.lifecycle.LiveData;

import app.dispatch.ConfigEventDispatcher;
import app.dispatch.ControlsEventDispatcher;
import app.dispatch.SubtitleEventDispatcher;
import app.entry.PlaylistEntry;
import app.result.FlagResultAlt;
import app.result.IndexedProviderResult;
import app.ui.PlaylistVisibility;
import app.webplayer.AdPlaybackConfig;
import app.webplayer.PlayerStateTracker;
import player.bridge.PlayerController;
import player.bridge.PlayerEventListener;
import player.config.PlayerConfig;
import player.controls.AutoHideController;
import player.controls.ControlsStateSource;
import player.events.FullscreenEvent;
import player.events.PlaylistEvent;
import player.state.UiComponent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Menu plugin over four sources: ads, next-up, captions and playlist. A state change in any of
 * them recomputes the visible sources. A selection in any of them enables controls and disables
 * this plugin.
 */
public final class PlaybackViewModel extends BaseMenuPlugin implements
    FullscreenListener,
    AdBreakListener {
  private AdsSource adsSource;

  private CaptionsMenuPlugin captionsSource;

  private AdManager nextUpSource;

  private androidx.lifecycle.s_2 adsObserver;

  private androidx.lifecycle.s_2 nextUpObserver;

  private androidx.lifecycle.s_2 playlistObserver;

  private androidx.lifecycle.s_2 captionsObserver;

  private androidx.lifecycle.s_2 adsErrorObserver;

  private androidx.lifecycle.s_2 nextUpErrorObserver;

  private androidx.lifecycle.s_2 playlistErrorObserver;

  private final PlayerEventListener player;

  private AdPlaybackConfig playlistState;

  private ConfigEventDispatcher playlistEvents;

  private SubtitleEventDispatcher fullscreenEvents;

  private PlaylistSource playlistSource;

  private List playlist;

  private AutoHideController chromeController;

  private androidx.lifecycle.r_2 sources;

  private androidx.lifecycle.r_2 controlsVisible;

  private androidx.lifecycle.r_2 sourceAvailable;

  private androidx.lifecycle.r_2 controlsEnabled;

  private androidx.lifecycle.r_2 playlistItem;

  private androidx.lifecycle.r_2 errorMessage;

  private androidx.lifecycle.r_2 selectedTrack;

  private Handler handler;

  private androidx.lifecycle.s_2 captionsErrorListener;

  private int lastState;

  boolean wasShowing = false;

  /**
   * The value is ignored, and the source map is rebuilt from scratch on each change.
   */
  public static void onAvailabilityChanged(final PlaybackViewModel model, Object ignore) {
    model.refreshSources();
  }

  /**
   * Runs from a posted DeferredCall, so binding happens after activate returns. Each observer is
   * kept in a field because deactivate must pass the same instance to unregister it. State feeds
   * go to the refresh handlers, and selection feeds go to handlers that enable controls and
   * disable the plugin.
   */
  public static void bindObservers(final PlaybackViewModel model) {
    ViewUpdateObserver1 ads;
    ads = new ViewUpdateObserver1(model, 0);
    model.adsObserver = ads;
    model.nextUpObserver = new ViewUpdateObserver3(model, 0);
    model.playlistObserver = new ViewUpdateObserver4(model, 0);
    model.captionsObserver = new ViewUpdateObserver6(model, 0);
    model.adsErrorObserver = new ViewUpdateObserver5(model, 0);
    model.nextUpErrorObserver = new ViewUpdateObserver7(model, 0);
    model.playlistErrorObserver = new ViewUpdateObserver2(model, 0);
    // The captions selection value is ignored, unlike the playlist selection, whose value becomes
    // the error message.
    final androidx.lifecycle.s_2 captionsError = ignore -> {
      model.controlsEnabled.m(true);
      model.setEnabled(false);
    };
    model.captionsErrorListener = captionsError;
    androidx.lifecycle.r_2 liveData = model.adsSource.liveState;
    liveData.g(ads);
    liveData = model.nextUpSource.getLiveState();
    liveData.g(model.nextUpObserver);
    liveData = model.playlistSource.getLiveState();
    liveData.g(model.playlistObserver);
    liveData = model.captionsSource.liveState;
    liveData.g(model.captionsObserver);
    liveData = model.adsSource.selection;
    liveData.g(model.adsErrorObserver);
    liveData = model.nextUpSource.selection;
    liveData.g(model.nextUpErrorObserver);
    liveData = model.playlistSource.selection;
    liveData.g(model.playlistErrorObserver);
    liveData = model.captionsSource.selection;
    liveData.g(model.captionsErrorListener);
  }

  public static void onEnabledChanged(final PlaybackViewModel model, Object ignore) {
    model.refreshSources();
  }

  public static void onPlaylistLoaded(final PlaybackViewModel model, Object ignore) {
    model.refreshSources();
  }

  /**
   * The value must be a String or null. It is published as the error message before the plugin
   * disables itself.
   */
  public static void onErrorChanged(final PlaybackViewModel model, Object message) {
    String match = ((String) message);
    model.errorMessage.m(match);
    model.controlsEnabled.m(true);
    model.setEnabled(false);
  }

  public static void onVisibleChanged(final PlaybackViewModel model, Object ignore) {
    model.refreshSources();
  }

  public static void onPlaylistItemChanged(final PlaybackViewModel model, Object item) {
    model.playlistItem.m(((PlaylistEntry) item));
    model.controlsEnabled.m(true);
    model.setEnabled(false);
  }

  public static void onFullscreenChanged(final PlaybackViewModel model, Object ignore) {
    model.controlsEnabled.m(true);
    model.setEnabled(false);
  }

  @Override
  public final void activate(final PlayerConfig config) {
    super.activate(config);
    playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
    fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, this);
    controlsVisible.m(false);
    sourceAvailable.m(false);
    controlsEnabled.m(false);
    playlistItem.m(((PlaylistEntry) null));
    errorMessage.m("");
    // Records the player state at activation, so a later disable can resume playback if it was
    // state 3.
    lastState = ((PlayerStateTracker) playlistState).state;
    // Binding is deferred to the handler's queue, after the resets above, so no source callback
    // can be overwritten by these reset values.
    handler.post(new DeferredCall(this, 0));
  }

  @Override
  public final void deactivate() {
    super.deactivate();
    playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
    fullscreenEvents.removeListener(FullscreenEvent.FULLSCREEN, this);
    androidx.lifecycle.r_2 liveData = adsSource.liveState;
    liveData.k(adsObserver);
    liveData = nextUpSource.getLiveState();
    liveData.k(nextUpObserver);
    liveData = playlistSource.getLiveState();
    liveData.k(playlistObserver);
    liveData = captionsSource.liveState;
    liveData.k(captionsObserver);
    liveData = adsSource.selection;
    liveData.k(adsErrorObserver);
    liveData = nextUpSource.selection;
    liveData.k(nextUpErrorObserver);
    liveData = playlistSource.selection;
    liveData.k(playlistErrorObserver);
    liveData = captionsSource.selection;
    liveData.k(captionsErrorListener);
  }

  @Override
  public final void setEnabled(Boolean is_enabled) {
    // A null argument and a null current state both count as false. Nothing happens unless the
    // state actually changes, so repeated calls never pause or play again.
    Boolean current = ((Boolean) getEnabledState().e());
    boolean enabled = current != null ? current.booleanValue() : false;
    boolean value;
    if (is_enabled != null) {
      value = is_enabled.booleanValue();
    } else {
      value = false;
    }
    if (enabled != value) {
      super.setEnabled(value);
      Boolean visible = ((Boolean) sourceAvailable.e());
      boolean flag = visible != null ? visible.booleanValue() : false;
      // Showing means enabled while no source is available. PlaylistVisibility is told only when
      // this changes.
      boolean showing = is_enabled && (flag ^ true);

      if (showing != wasShowing) {
        PlaylistVisibility.update(playlist, showing);
      }

      visible = ((Boolean) sourceAvailable.e());
      boolean available = visible != null ? visible.booleanValue() : false;

      // Enabling during state 3 with no source available pauses the player and records state 3, so
      // a later disable resumes play.
      if (is_enabled && ((PlayerStateTracker) playlistState).state == 3 && !available) {
        lastState = ((PlayerStateTracker) playlistState).state;
        PlayerController controller = (PlayerController) player;
        controller.pause();
      }

      // lastState is not cleared after resuming, so every later disable also calls play while it
      // stays 3.
      if (!is_enabled && lastState == 3) {
        PlayerController controller = (PlayerController) player;
        controller.play();
      }

      // The auto-hide controller is told the user is interacting while the plugin is enabled, and
      // told otherwise once it is disabled.
      chromeController.setInteracting(value);
      wasShowing = showing;
    }
  }

  public PlaybackViewModel(ControlsEventDispatcher eventbus,
      ConfigEventDispatcher playlistEvents,
      SubtitleEventDispatcher fullscreenEvents,
      AdsSource adsSource,
      CaptionsMenuPlugin captionsSource,
      AdManager nextUpSource,
      PlaylistSource playlistSource,
      Handler handler,
      PlayerEventListener player,
      AdPlaybackConfig playlistState,
      List playlist,
      AutoHideController chromeController) {
    super(eventbus);
    this.playlistEvents = playlistEvents;
    this.fullscreenEvents = fullscreenEvents;
    this.player = player;
    this.playlistState = playlistState;
    this.playlist = playlist;
    this.chromeController = chromeController;
    this.handler = handler;
    this.adsSource = adsSource;
    this.captionsSource = captionsSource;
    this.nextUpSource = nextUpSource;
    this.playlistSource = playlistSource;
    sources = new androidx.lifecycle.r_2();
    controlsVisible = new androidx.lifecycle.r_2();
    sourceAvailable = new androidx.lifecycle.r_2();
    controlsEnabled = new androidx.lifecycle.r_2();
    playlistItem = new androidx.lifecycle.r_2();
    errorMessage = new androidx.lifecycle.r_2();
    selectedTrack = new androidx.lifecycle.r_2();
  }

  /**
   * Sources are checked in the fixed order ads, next-up, captions, playlist. Those with no state
   * yet are left out of the map. If two report the same type, the later one's state wins in the
   * map.
   */
  private void refreshSources() {
    Map sources = new HashMap();
    UiComponent current = null;

    for (ControlsStateSource source : Arrays.asList(new ControlsStateSource[] {adsSource, nextUpSource, captionsSource, playlistSource})) {
      Boolean state = ((Boolean) source.getLiveState().e());

      if (state != null) {
        sources.put(source.getCurrentType(), state);
        if (state && current == null) {
          current = source.getCurrentType();
        }
      }
    }

    boolean visible;
    // Visible when at least one source reports true. current only records the first true source
    // and serves just as this flag.
    if (current != null) {
      visible = true;
    } else {
      visible = false;
    }
    controlsVisible.m(visible);

    this.sources.m(sources);
    // With no visible source the plugin is also disabled, so it cannot stay open over nothing.
    if (!visible) {
      setEnabled(false);
    }
  }

  @Override
  public final void release() {
    super.release();
    playlistEvents = null;
    fullscreenEvents = null;
    playlistState = null;
  }

  public final LiveData getErrorMessage() {
    return errorMessage;
  }

  public final LiveData getPlaylistItem() {
    return playlistItem;
  }

  public final LiveData getControlsVisible() {
    return controlsVisible;
  }

  public final LiveData getSelectedTrack() {
    return selectedTrack;
  }

  public final LiveData getSources() {
    return sources;
  }

  public final LiveData getSourceAvailable() {
    return sourceAvailable;
  }

  public final void setSelectedTrack(UiComponent type) {
    selectedTrack.m(type);
  }

  public final void setControlsEnabled(boolean enabled) {
    controlsEnabled.m(enabled);
  }

  public final LiveData getControlsEnabled() {
    return controlsEnabled;
  }

  @Override
  public final void onFlagResultAlt(FlagResultAlt result) {
    // Losing availability disables the plugin; gaining it leaves the enabled state as it is.
    if (!result.getFlag()) {
      setEnabled(false);
    }
    sourceAvailable.m(result.getFlag());
  }

  @Override
  public final void onIndexedProvider(IndexedProviderResult result) {
    // A new playlist item always disables the plugin.
    setEnabled(false);
  }

}
