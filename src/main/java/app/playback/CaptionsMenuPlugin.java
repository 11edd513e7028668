/*
 * Caption submenu: caption list, caption change and playlist item events fill the inherited items
 * and selectedItem holders, and a user's pick goes to the subtitles track controller. A new list
 * replaces the tracks and picks the selection by the reported index, a caption change only moves
 * the selection, and a new playlist item clears both until the next list arrives. Listeners are
 * added in activate and removed in deactivate, which also clears the list and selection.
 */
package app.playback;

import listeners.CaptionsListListener;
import listeners.PlaylistItemListener;
import listeners.CaptionsChangedListener;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

import app.captions.CaptionTrack;
import app.dispatch.CaptionsEventDispatcher;
import app.dispatch.PlaylistEventDispatcher;
import app.dispatch.ControlsEventDispatcher;
import app.result.CaptionsChangedResult;
import app.result.IndexedProviderResult;
import app.result.ItemsResult;
import player.bridge.SubtitlesTrackController;
import player.config.PlayerConfig;
import player.controls.AutoHideController;
import player.events.CaptionsEvent;
import player.events.PlaylistEvent;
import player.state.UiComponent;

public final class CaptionsMenuPlugin extends SubmenuPlugin implements
        CaptionsListListener, PlaylistItemListener, CaptionsChangedListener {

  private SubtitlesTrackController controller;
  private CaptionsEventDispatcher captionEvents;
  private PlaylistEventDispatcher playlistEvents;

  public CaptionsMenuPlugin(CaptionsEventDispatcher captionEvents,
                            PlaylistEventDispatcher playlistEvents,
                            ControlsEventDispatcher eventBus,
                            AutoHideController controlBarEvents,
                            SubtitlesTrackController controller) {
    super(eventBus, UiComponent.SETTINGS_CAPTIONS_SUBMENU, controlBarEvents);
    this.captionEvents = captionEvents;
    this.playlistEvents = playlistEvents;
    this.controller = controller;
  }

  @Override
  public final void activate(PlayerConfig config) {
    super.activate(config);
    captionEvents.addListener(CaptionsEvent.CAPTIONS_CHANGED, this);
    captionEvents.addListener(CaptionsEvent.CAPTIONS_LIST, this);
    playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
    // The menu starts unavailable until a caption list arrives.
    itemsAvailable.setValue(false);
    setEnabled(false);
  }

  @Override
  public final void deactivate() {
    super.deactivate();
    playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
    captionEvents.removeListener(CaptionsEvent.CAPTIONS_CHANGED, this);
    captionEvents.removeListener(CaptionsEvent.CAPTIONS_LIST, this);
    items.setValue(null);
    selectedItem.setValue(null);
  }

  @Override
  public final void release() {
    // super.release runs deactivate, which still uses both dispatchers, so they are nulled only
    // afterwards.
    super.release();
    playlistEvents = null;
    captionEvents = null;
    controller = null;
  }

  public final void selectCaption(CaptionTrack caption) {
    closeSubmenu();
    // The index sent to the controller is the position in the filtered list held in items, not in
    // the list that came with the event.
    List<CaptionTrack> captions = (List<CaptionTrack>) items.getValue();
    if (caption != null && captions != null) {
      // A track missing from the list gives -1, which is clamped to index 0. For example, indexOf
      // returning -1 means setSubtitlesTrack(0).
      int captionIndex = captions.indexOf(caption);
      controller.setSubtitlesTrack(Math.max(0, captionIndex));
    }
  }

  @Override
  public final void onCaptionsList(ItemsResult result) {
    List<CaptionTrack> captions = new ArrayList<>();
    for (CaptionTrack caption : (List<CaptionTrack>) result.getItems()) {
      // only tracks of kind 1 are listed in the menu
      if (caption.getKind() == 1) {
        captions.add(caption);
      }
    }

    items.setValue(captions);
    // Two or more kept tracks are needed, so a single track leaves itemsAvailable false.
    itemsAvailable.setValue(captions.size() > 1);

    // getCount is read as the selected position in the filtered list; with three kept tracks, 1
    // selects the second, while 3 or -1 clears the selection.
    int captionIndex = result.getCount();
    if (captions.size() > 0 && captionIndex >= 0 && captionIndex < captions.size()) {
      CaptionTrack caption = captions.get(captionIndex);
      selectedItem.setValue(caption);
    } else {
      selectedItem.setValue(null);
    }
  }

  @Override
  public final void onPlaylistItem(IndexedProviderResult result) {
    // Old tracks are dropped so none can be selected before the new item's list arrives.
    items.setValue(null);
    selectedItem.setValue(null);
    itemsAvailable.setValue(false);
  }

  @Override
  public final void onCaptionsChanged(CaptionsChangedResult result) {
    int captionIndex = result.getIndex();
    List<CaptionTrack> captions = (List<CaptionTrack>) items.getValue();
    // With no list yet or an out-of-range index, the previous selection stays instead of being
    // cleared.
    if (captions != null && captionIndex >= 0 && captionIndex < captions.size()) {
      selectedItem.setValue(((List<CaptionTrack>) items.getValue()).get(captionIndex));
    }
  }

  @Override
  public final LiveData getLiveState() {
    return itemsAvailable;
  }
}
