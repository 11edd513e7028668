package app.playback;

import listeners.FullscreenListener;
import listeners.PlaylistItemListener;

import android.os.Handler;

import androidx.lifecycle.LiveData;

import app.dispatch.PlaylistEventDispatcher;
import app.dispatch.ControlsEventDispatcher;
import app.dispatch.FullscreenEventDispatcher;
import quality.QualityLevel;
import app.result.FullscreenResult;
import app.result.IndexedProviderResult;
import app.ui.PlaylistVisibility;
import app.webplayer.PlayerStateListener;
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
    PlaylistItemListener {
  private QualityMenuPlugin adsSource;

  private CaptionsMenuPlugin captionsSource;

  private AudioTracksMenuPlugin nextUpSource;

  private androidx.lifecycle.Observer adsObserver;

  private androidx.lifecycle.Observer nextUpObserver;

  private androidx.lifecycle.Observer playlistObserver;

  private androidx.lifecycle.Observer captionsObserver;

  private androidx.lifecycle.Observer adsErrorObserver;

  private androidx.lifecycle.Observer nextUpErrorObserver;

  private androidx.lifecycle.Observer playlistErrorObserver;

  private final PlayerEventListener player;

  private PlayerStateListener playlistState;

  private PlaylistEventDispatcher playlistEvents;

  private FullscreenEventDispatcher fullscreenEvents;

  private PlaybackSpeedViewModel playlistSource;

  private List playlist;

  private AutoHideController chromeController;

  private androidx.lifecycle.MutableLiveData sources;

  private androidx.lifecycle.MutableLiveData controlsVisible;

  private androidx.lifecycle.MutableLiveData sourceAvailable;

  private androidx.lifecycle.MutableLiveData controlsEnabled;

  private androidx.lifecycle.MutableLiveData playlistItem;

  private androidx.lifecycle.MutableLiveData errorMessage;

  private androidx.lifecycle.MutableLiveData selectedTrack;

  private Handler handler;

  private androidx.lifecycle.Observer captionsErrorListener;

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
    final androidx.lifecycle.Observer captionsError = ignore -> {
      model.controlsEnabled.setValue(true);
      model.setEnabled(false);
    };
    model.captionsErrorListener = captionsError;
    LiveData liveData = model.adsSource.itemsAvailable;
    liveData.observeForever(ads);
    liveData = model.nextUpSource.getLiveState();
    liveData.observeForever(model.nextUpObserver);
    liveData = model.playlistSource.getLiveState();
    liveData.observeForever(model.playlistObserver);
    liveData = model.captionsSource.itemsAvailable;
    liveData.observeForever(model.captionsObserver);
    liveData = model.adsSource.selectedItem;
    liveData.observeForever(model.adsErrorObserver);
    liveData = model.nextUpSource.selectedItem;
    liveData.observeForever(model.nextUpErrorObserver);
    liveData = model.playlistSource.selectedItem;
    liveData.observeForever(model.playlistErrorObserver);
    liveData = model.captionsSource.selectedItem;
    liveData.observeForever(model.captionsErrorListener);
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
    model.errorMessage.setValue(match);
    model.controlsEnabled.setValue(true);
    model.setEnabled(false);
  }

  public static void onVisibleChanged(final PlaybackViewModel model, Object ignore) {
    model.refreshSources();
  }

  public static void onPlaylistItemChanged(final PlaybackViewModel model, Object item) {
    model.playlistItem.setValue(((QualityLevel) item));
    model.controlsEnabled.setValue(true);
    model.setEnabled(false);
  }

  public static void onFullscreenChanged(final PlaybackViewModel model, Object ignore) {
    model.controlsEnabled.setValue(true);
    model.setEnabled(false);
  }

  @Override
  public final void activate(final PlayerConfig config) {
    super.activate(config);
    playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
    fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, this);
    controlsVisible.setValue(false);
    sourceAvailable.setValue(false);
    controlsEnabled.setValue(false);
    playlistItem.setValue(((QualityLevel) null));
    errorMessage.setValue("");
    // Records the player state at activation, so a later disable can resume playback if it was
    // state 3.
    lastState = ((PlayerStateListener) playlistState).state;
    // Binding is deferred to the handler's queue, after the resets above, so no source callback
    // can be overwritten by these reset values.
    handler.post(new DeferredCall(this, 0));
  }

  @Override
  public final void deactivate() {
    super.deactivate();
    playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
    fullscreenEvents.removeListener(FullscreenEvent.FULLSCREEN, this);
    LiveData liveData = adsSource.itemsAvailable;
    liveData.removeObserver(adsObserver);
    liveData = nextUpSource.getLiveState();
    liveData.removeObserver(nextUpObserver);
    liveData = playlistSource.getLiveState();
    liveData.removeObserver(playlistObserver);
    liveData = captionsSource.itemsAvailable;
    liveData.removeObserver(captionsObserver);
    liveData = adsSource.selectedItem;
    liveData.removeObserver(adsErrorObserver);
    liveData = nextUpSource.selectedItem;
    liveData.removeObserver(nextUpErrorObserver);
    liveData = playlistSource.selectedItem;
    liveData.removeObserver(playlistErrorObserver);
    liveData = captionsSource.selectedItem;
    liveData.removeObserver(captionsErrorListener);
  }

  @Override
  public final void setEnabled(Boolean is_enabled) {
    // A null argument and a null current state both count as false. Nothing happens unless the
    // state actually changes, so repeated calls never pause or play again.
    Boolean current = ((Boolean) getEnabledState().getValue());
    boolean enabled = current != null ? current.booleanValue() : false;
    boolean value;
    if (is_enabled != null) {
      value = is_enabled.booleanValue();
    } else {
      value = false;
    }
    if (enabled != value) {
      super.setEnabled(value);
      Boolean visible = ((Boolean) sourceAvailable.getValue());
      boolean flag = visible != null ? visible.booleanValue() : false;
      // Showing means enabled while no source is available. PlaylistVisibility is told only when
      // this changes.
      boolean showing = value && (flag ^ true);

      if (showing != wasShowing) {
        PlaylistVisibility.update(playlist, showing);
      }

      visible = ((Boolean) sourceAvailable.getValue());
      boolean available = visible != null ? visible.booleanValue() : false;

      // Enabling during state 3 with no source available pauses the player and records state 3, so
      // a later disable resumes play.
      if (value && ((PlayerStateListener) playlistState).state == 3 && !available) {
        lastState = ((PlayerStateListener) playlistState).state;
        PlayerController controller = (PlayerController) player;
        controller.pause();
      }

      // Resumes once: a later close after the viewer paused does not play again.
      if (!value && lastState == 3) {
        PlayerController controller = (PlayerController) player;
        controller.play();
        lastState = 0;
      }

      // The auto-hide controller is told the user is interacting while the plugin is enabled, and
      // told otherwise once it is disabled.
      chromeController.setInteracting(value);
      wasShowing = showing;
    }
  }

  public PlaybackViewModel(ControlsEventDispatcher eventbus,
      PlaylistEventDispatcher playlistEvents,
      FullscreenEventDispatcher fullscreenEvents,
      QualityMenuPlugin adsSource,
      CaptionsMenuPlugin captionsSource,
      AudioTracksMenuPlugin nextUpSource,
      PlaybackSpeedViewModel playlistSource,
      Handler handler,
      PlayerEventListener player,
      PlayerStateListener playlistState,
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
    sources = new androidx.lifecycle.MutableLiveData();
    controlsVisible = new androidx.lifecycle.MutableLiveData();
    sourceAvailable = new androidx.lifecycle.MutableLiveData();
    controlsEnabled = new androidx.lifecycle.MutableLiveData();
    playlistItem = new androidx.lifecycle.MutableLiveData();
    errorMessage = new androidx.lifecycle.MutableLiveData();
    selectedTrack = new androidx.lifecycle.MutableLiveData();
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
      Boolean state = ((Boolean) source.getLiveState().getValue());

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
    controlsVisible.setValue(visible);

    this.sources.setValue(sources);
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
    selectedTrack.setValue(type);
  }

  public final void setControlsEnabled(boolean enabled) {
    controlsEnabled.setValue(enabled);
  }

  public final LiveData getControlsEnabled() {
    return controlsEnabled;
  }

  @Override
  public final void onFullscreen(FullscreenResult result) {
    // Losing availability disables the plugin; gaining it leaves the enabled state as it is.
    if (!result.getFlag()) {
      setEnabled(false);
    }
    sourceAvailable.setValue(result.getFlag());
  }

  @Override
  public final void onPlaylistItem(IndexedProviderResult result) {
    // A new playlist item always disables the plugin.
    setEnabled(false);
  }

}
