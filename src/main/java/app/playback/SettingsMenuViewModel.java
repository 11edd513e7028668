/*
 * Merges the quality, audio track, captions and playback-rate submenus into one settings menu and
 * ties opening it to pausing and resuming playback. activate subscribes to playlist-item and
 * fullscreen events, resets the published values and posts a DeferredCall that later runs
 * bindObservers. From then on each submenu's state feed triggers refreshSubmenus, and each
 * selection feed closes the menu, publishing the quality or rate pick first. setEnabled is the one
 * place that pauses or resumes the player, updates playlist visibility and tells the auto-hide
 * controller about interaction. deactivate must pass back the observer instances bindObservers
 * stored, and release drops dispatchers that deactivate uses, so deactivate comes first.
 */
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
 * The settings menu over four submenus: quality, audio tracks, captions and playback rates. A
 * state change in any of
 * them recomputes the visible sources. A selection in any of them enables controls and disables
 * this plugin.
 */
public final class SettingsMenuViewModel extends BaseMenuPlugin implements
    FullscreenListener,
    PlaylistItemListener {
  private QualityMenuPlugin qualityMenuPlugin;

  private CaptionsMenuPlugin captionsMenuPlugin;

  private AudioTracksMenuPlugin audioTracksMenuPlugin;

  /**
   * Stays null until the deferred binding runs. deactivate passes this exact instance to
   * removeObserver, since any other object would leave the original registered.
   */
  private androidx.lifecycle.Observer qualityItemsObserver;

  private androidx.lifecycle.Observer audioTracksStateObserver;

  private androidx.lifecycle.Observer playbackRatesStateObserver;

  private androidx.lifecycle.Observer captionsItemsObserver;

  private androidx.lifecycle.Observer qualitySelectionObserver;

  private androidx.lifecycle.Observer audioTrackSelectionObserver;

  private androidx.lifecycle.Observer playbackRateSelectionObserver;

  private final PlayerEventListener player;

  private PlayerStateListener playlistState;

  private PlaylistEventDispatcher playlistEvents;

  private FullscreenEventDispatcher fullscreenEvents;

  private PlaybackSpeedViewModel playbackRatesMenuPlugin;

  /**
   * Handed to PlaylistVisibility.update each time the showing state flips.
   */
  private List playlist;

  private AutoHideController chromeController;

  private androidx.lifecycle.MutableLiveData sources;

  /**
   * Set by refreshSubmenus to whether any submenu currently reports true.
   */
  private androidx.lifecycle.MutableLiveData anySubmenuOffered;

  private androidx.lifecycle.MutableLiveData fullscreenOn;

  /**
   * Set true by every selection handler as it closes the menu, and reset to false by activate.
   */
  private androidx.lifecycle.MutableLiveData controlsEnabled;

  private androidx.lifecycle.MutableLiveData selectedQuality;

  private androidx.lifecycle.MutableLiveData selectedPlaybackRate;

  private androidx.lifecycle.MutableLiveData shownSubmenu;

  private Handler handler;

  private androidx.lifecycle.Observer captionSelectionObserver;

  /**
   * Player state kept at activation, or when opening the menu paused playback. A value of 3 makes
   * the next disable call play and reset it to 0.
   */
  private int lastState;

  /**
   * Last showing value that setEnabled applied, starting false, so PlaylistVisibility hears only
   * real changes.
   */
  boolean wasShowing = false;

  /**
   * The value is ignored, and the source map is rebuilt from scratch on each change.
   */
  public static void onCaptionsItemsChanged(final SettingsMenuViewModel model, Object ignore) {
    model.refreshSubmenus();
  }

  /**
   * Runs from a posted DeferredCall, so binding happens after activate returns. Each observer is
   * kept in a field because deactivate must pass the same instance to unregister it. State feeds
   * go to the refresh handlers, and selection feeds go to handlers that enable controls and
   * disable the plugin.
   */
  public static void bindObservers(final SettingsMenuViewModel model) {
    ViewUpdateObserver1 ads;
    ads = new ViewUpdateObserver1(model, 0);
    model.qualityItemsObserver = ads;
    model.audioTracksStateObserver = new ViewUpdateObserver3(model, 0);
    model.playbackRatesStateObserver = new ViewUpdateObserver4(model, 0);
    model.captionsItemsObserver = new ViewUpdateObserver6(model, 0);
    model.qualitySelectionObserver = new ViewUpdateObserver5(model, 0);
    model.audioTrackSelectionObserver = new ViewUpdateObserver7(model, 0);
    model.playbackRateSelectionObserver = new ViewUpdateObserver2(model, 0);
    // The captions selection value is ignored, unlike the playback rate selection, whose value
    // becomes the selected playback rate.
    final androidx.lifecycle.Observer captionsError = ignore -> {
      model.controlsEnabled.setValue(true);
      model.setEnabled(false);
    };
    model.captionSelectionObserver = captionsError;
    // observeForever ties nothing to a lifecycle, so each observer stays active until deactivate
    // removes it. LiveData also hands a new observer any value already set, even null, at once, so
    // a submenu's stored state or selection reaches its handler right after binding.
    LiveData liveData = model.qualityMenuPlugin.itemsAvailable;
    liveData.observeForever(ads);
    liveData = model.audioTracksMenuPlugin.getLiveState();
    liveData.observeForever(model.audioTracksStateObserver);
    liveData = model.playbackRatesMenuPlugin.getLiveState();
    liveData.observeForever(model.playbackRatesStateObserver);
    liveData = model.captionsMenuPlugin.itemsAvailable;
    liveData.observeForever(model.captionsItemsObserver);
    liveData = model.qualityMenuPlugin.selectedItem;
    liveData.observeForever(model.qualitySelectionObserver);
    liveData = model.audioTracksMenuPlugin.selectedItem;
    liveData.observeForever(model.audioTrackSelectionObserver);
    liveData = model.playbackRatesMenuPlugin.selectedItem;
    liveData.observeForever(model.playbackRateSelectionObserver);
    liveData = model.captionsMenuPlugin.selectedItem;
    liveData.observeForever(model.captionSelectionObserver);
  }

  public static void onQualityItemsChanged(final SettingsMenuViewModel model, Object ignore) {
    model.refreshSubmenus();
  }

  public static void onPlaybackRatesStateChanged(final SettingsMenuViewModel model, Object ignore) {
    model.refreshSubmenus();
  }

  /**
   * The value must be a String or null. It is published as the selected playback rate before the
   * plugin
   * disables itself.
   */
  public static void onPlaybackRateSelected(final SettingsMenuViewModel model, Object message) {
    // A value that is not a String throws ClassCastException here, before anything is published.
    String match = ((String) message);
    // The rate is published before the menu disables itself, so its observers run ahead of any
    // resume of playback.
    model.selectedPlaybackRate.setValue(match);
    model.controlsEnabled.setValue(true);
    model.setEnabled(false);
  }

  public static void onAudioTracksStateChanged(final SettingsMenuViewModel model, Object ignore) {
    model.refreshSubmenus();
  }

  public static void onQualitySelected(final SettingsMenuViewModel model, Object item) {
    // null passes the cast and publishes no selected quality; any other non-QualityLevel value
    // throws.
    model.selectedQuality.setValue(((QualityLevel) item));
    model.controlsEnabled.setValue(true);
    model.setEnabled(false);
  }

  /**
   * Unlike quality and playback-rate picks, the audio track value is not republished; the menu
   * only closes.
   */
  public static void onAudioTrackSelected(final SettingsMenuViewModel model, Object ignore) {
    model.controlsEnabled.setValue(true);
    model.setEnabled(false);
  }

  @Override
  public final void activate(final PlayerConfig config) {
    super.activate(config);
    playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
    fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, this);
    // fullscreenOn starts false, so until the first FULLSCREEN event arrives setEnabled treats the
    // view as not fullscreen and may pause playback.
    anySubmenuOffered.setValue(false);
    fullscreenOn.setValue(false);
    controlsEnabled.setValue(false);
    selectedQuality.setValue(((QualityLevel) null));
    selectedPlaybackRate.setValue("");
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
    // Each observer is removed from the same feed it was added to in bindObservers; a mismatch
    // would leave it registered.
    LiveData liveData = qualityMenuPlugin.itemsAvailable;
    liveData.removeObserver(qualityItemsObserver);
    liveData = audioTracksMenuPlugin.getLiveState();
    liveData.removeObserver(audioTracksStateObserver);
    liveData = playbackRatesMenuPlugin.getLiveState();
    liveData.removeObserver(playbackRatesStateObserver);
    liveData = captionsMenuPlugin.itemsAvailable;
    liveData.removeObserver(captionsItemsObserver);
    liveData = qualityMenuPlugin.selectedItem;
    liveData.removeObserver(qualitySelectionObserver);
    liveData = audioTracksMenuPlugin.selectedItem;
    liveData.removeObserver(audioTrackSelectionObserver);
    liveData = playbackRatesMenuPlugin.selectedItem;
    liveData.removeObserver(playbackRateSelectionObserver);
    liveData = captionsMenuPlugin.selectedItem;
    liveData.removeObserver(captionSelectionObserver);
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
      Boolean visible = ((Boolean) fullscreenOn.getValue());
      boolean flag = visible != null ? visible.booleanValue() : false;
      // Showing means enabled outside fullscreen. PlaylistVisibility is told only when
      // this changes.
      boolean showing = value && (flag ^ true);

      if (showing != wasShowing) {
        PlaylistVisibility.update(playlist, showing);
      }

      visible = ((Boolean) fullscreenOn.getValue());
      boolean available = visible != null ? visible.booleanValue() : false;

      // Enabling during state 3 outside fullscreen pauses the player and records state 3, so
      // a later disable resumes play.
      if (value && ((PlayerStateListener) playlistState).state == 3 && !available) {
        lastState = ((PlayerStateListener) playlistState).state;
        // player is declared as PlayerEventListener, so this cast requires the instance given to
        // the constructor to be a PlayerController.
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
      // Updated on every real enable change, even when showing itself stayed the same.
      wasShowing = showing;
    }
  }

  /**
   * The seven LiveData holders start with no value. activate sets five of them, while sources and
   * shownSubmenu wait for refreshSubmenus and showSubmenu.
   */
  public SettingsMenuViewModel(ControlsEventDispatcher eventbus,
      PlaylistEventDispatcher playlistEvents,
      FullscreenEventDispatcher fullscreenEvents,
      QualityMenuPlugin qualityMenuPlugin,
      CaptionsMenuPlugin captionsMenuPlugin,
      AudioTracksMenuPlugin audioTracksMenuPlugin,
      PlaybackSpeedViewModel playbackRatesMenuPlugin,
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
    this.qualityMenuPlugin = qualityMenuPlugin;
    this.captionsMenuPlugin = captionsMenuPlugin;
    this.audioTracksMenuPlugin = audioTracksMenuPlugin;
    this.playbackRatesMenuPlugin = playbackRatesMenuPlugin;
    sources = new androidx.lifecycle.MutableLiveData();
    anySubmenuOffered = new androidx.lifecycle.MutableLiveData();
    fullscreenOn = new androidx.lifecycle.MutableLiveData();
    controlsEnabled = new androidx.lifecycle.MutableLiveData();
    selectedQuality = new androidx.lifecycle.MutableLiveData();
    selectedPlaybackRate = new androidx.lifecycle.MutableLiveData();
    shownSubmenu = new androidx.lifecycle.MutableLiveData();
  }

  /**
   * Submenus are checked in the fixed order quality, audio tracks, captions, playback rates.
   * Those with no state
   * yet are left out of the map. If two report the same type, the later one's state wins in the
   * map.
   */
  private void refreshSubmenus() {
    Map sources = new HashMap();
    UiComponent current = null;

    // Example: states true, null, false, true give a map of three entries, skip the null one, and
    // make the first source current, so the menu is offered.
    for (ControlsStateSource source : Arrays.asList(new ControlsStateSource[] {qualityMenuPlugin, audioTracksMenuPlugin, captionsMenuPlugin, playbackRatesMenuPlugin})) {
      Boolean state = ((Boolean) source.getLiveState().getValue());

      if (state != null) {
        sources.put(source.getCurrentType(), state);
        // state is unboxed here only after the null check above.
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
    anySubmenuOffered.setValue(visible);

    // A new HashMap is built on each refresh, so a map already handed to observers is never
    // changed afterwards.
    this.sources.setValue(sources);
    // With no visible source the plugin is also disabled, so it cannot stay open over nothing.
    if (!visible) {
      setEnabled(false);
    }
  }

  @Override
  public final void release() {
    // The submenu references and the observers stay set, so deactivate must have removed the
    // observers beforehand.
    super.release();
    playlistEvents = null;
    fullscreenEvents = null;
    playlistState = null;
  }

  public final LiveData getSelectedPlaybackRate() {
    return selectedPlaybackRate;
  }

  public final LiveData getSelectedQuality() {
    return selectedQuality;
  }

  public final LiveData getAnySubmenuOffered() {
    return anySubmenuOffered;
  }

  public final LiveData getShownSubmenu() {
    return shownSubmenu;
  }

  public final LiveData getSources() {
    return sources;
  }

  public final LiveData getFullscreenState() {
    return fullscreenOn;
  }

  /**
   * Only publishes which submenu to show; the enabled state and playback are untouched.
   */
  public final void showSubmenu(UiComponent type) {
    shownSubmenu.setValue(type);
  }

  public final void setControlsEnabled(boolean enabled) {
    controlsEnabled.setValue(enabled);
  }

  public final LiveData getControlsEnabled() {
    return controlsEnabled;
  }

  @Override
  public final void onFullscreen(FullscreenResult result) {
    // Leaving fullscreen disables the plugin; entering it leaves the enabled state as it is.
    if (!result.getFlag()) {
      setEnabled(false);
    }
    // Stored after any disable above. A disable always computes showing as false, so this order
    // does not change what PlaylistVisibility hears.
    fullscreenOn.setValue(result.getFlag());
  }

  @Override
  public final void onPlaylistItem(IndexedProviderResult result) {
    // A new playlist item always disables the plugin.
    setEnabled(false);
  }

}
