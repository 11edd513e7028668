/*
 * Holds a message and a number in two LiveData for an error panel. Playback errors and setup
 * errors fill them, and a new playlist item clears them. activate registers the three listeners
 * and resets both values, deactivate removes the listeners, and release drops the dispatchers, so
 * the calls must come in the order construct, activate, deactivate, release. The enabled flag from
 * BaseMenuPlugin follows the same path: any error turns it on and a new item turns it off.
 */
package app.playback;

import listeners.ErrorListener;
import listeners.PlaylistItemListener;
import listeners.SetupErrorListener;

import androidx.lifecycle.LiveData;

import app.dispatch.PlaylistEventDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.dispatch.ControlsEventDispatcher;
import app.dispatch.SetupEventDispatcher;
import app.result.ErrorResult;
import app.result.IndexedProviderResult;
import app.result.NamedCountResult;
import player.config.PlayerConfig;
import player.events.PlaybackEvent;
import player.events.PlaylistEvent;
import player.events.SetupEvent;

/**
 * Shows a title and index pair. Error and setup results fill it and enable the plugin; a new
 * playlist item clears it and disables the plugin.
 */
public final class ErrorViewModel extends BaseMenuPlugin implements ErrorListener, PlaylistItemListener, SetupErrorListener {
  /**
   * Untyped LiveData that holds a String: "" when cleared, otherwise the error message or the
   * setup result's name.
   */
  private final androidx.lifecycle.MutableLiveData title;

  /**
   * Holds an Integer: -1 when cleared, otherwise the error code or the setup result's count.
   */
  private final androidx.lifecycle.MutableLiveData index;

  private PlaybackEventDispatcher events;

  private PlaylistEventDispatcher playlistEvents;

  private SetupEventDispatcher setupEvents;

  @Override
  public final void activate(final PlayerConfig config) {
    super.activate(config);
    setupEvents.addListener(SetupEvent.SETUP_ERROR, this);
    events.addListener(PlaybackEvent.ERROR, this);
    playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
    // "" and -1 are the cleared state, the same values onPlaylistItem sets, so a fresh activation
    // never shows a leftover title.
    title.setValue("");
    index.setValue(-1);
  }

  @Override
  public final void deactivate() {
    super.deactivate();
    setupEvents.removeListener(SetupEvent.SETUP_ERROR, this);
    events.removeListener(PlaybackEvent.ERROR, this);
    playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
  }

  /**
   * Only stores the dispatchers and creates the LiveData; no listener is registered until activate
   * runs.
   */
  public ErrorViewModel(SetupEventDispatcher setupEvents,
      ControlsEventDispatcher eventbus, 
      PlaybackEventDispatcher events,
      PlaylistEventDispatcher playlistEvents) {
    super(eventbus);
    this.events = events;
    this.playlistEvents = playlistEvents;
    this.setupEvents = setupEvents;
    title = new androidx.lifecycle.MutableLiveData();
    index = new androidx.lifecycle.MutableLiveData();
  }

  @Override
  public final void release() {
    super.release();
    // After these are cleared, activate and deactivate would throw, so release must be the last
    // call.
    events = null;
    playlistEvents = null;
    setupEvents = null;
  }

  public final LiveData getIndex() {
    return index;
  }

  public final LiveData getTitle() {
    return title;
  }

  @Override
  public final void onError(ErrorResult result) {
    // Here the index carries the error code, not a playlist position.
    title.setValue(result.getMessage());
    index.setValue(result.getCode());
    setEnabled(true);
  }

  @Override
  public final void onPlaylistItem(IndexedProviderResult result) {
    // The plugin is disabled before the values are cleared, the reverse of the error handlers,
    // which set the values first and enable last.
    setEnabled(false);
    title.setValue("");
    index.setValue(-1);
  }

  @Override
  public final void onSetupError(NamedCountResult result) {
    // Works like onError but takes the name and count from the setup result, so the same two
    // observers show either kind of failure.
    title.setValue(result.getName());
    index.setValue(result.getCount());
    setEnabled(true);
  }

}
