/*
 * Picks the item that follows the current one, from either the loaded playlist or a related feed,
 * and shows a countdown prompt near the end of playback. Playlist and feed callbacks fill
 * nextUpList and playlist, onPlaylistItem chooses the next index, and onTime, onSeek and
 * onInteractionChanged run updateCountdown, which turns the prompt on or off once the position
 * crosses a threshold. Title, subtitle and remaining seconds go out through LiveData for views to
 * observe. activate registers the listeners and deactivate removes them. release nulls the
 * dispatchers, so it has to come after deactivate.
 */
package app.playback;

import listeners.PlaylistLoadedListener;
import listeners.ViewableListener;
import listeners.PlaylistItemListener;
import listeners.TimeListener;
import listeners.SeekListener;

import androidx.lifecycle.LiveData;

import app.dispatch.SeekEventDispatcher;
import app.dispatch.PlaylistEventDispatcher;
import app.dispatch.ControlsEventDispatcher;
import app.dispatch.VisibilityEventDispatcher;
import app.ads.AutoplaySuspension;
import app.events.RelatedFeedEvent;
import app.events.RelatedItemEvent;
import app.media.MediaSource;
import app.playlist.PlaylistItem;
import app.related.RelatedFeedController;
import app.result.DoubleIdResult;
import app.result.FlagOnlyResult;
import app.result.IndexedProviderResult;
import app.result.ItemListResult;
import app.result.PairDoubleResult;
import app.webplayer.WebPlayerController;
import player.bridge.PlayerController;
import player.bridge.PlayerEventListener;
import player.config.PlayerConfig;
import player.controls.InteractionListener;
import player.events.PlaylistEvent;
import player.events.SeekEvent;
import player.events.ViewableEvent;

import java.util.ArrayList;
import java.util.List;

public final class NextUpViewModel extends BaseMenuPlugin implements
    InteractionListener,
    RelatedFeedController.ItemListener,
    PlaylistLoadedListener,
    ViewableListener,
    PlaylistItemListener,
    TimeListener,
    SeekListener {
  /**
   * Both stay at -1 until the first onTime, and a negative duration keeps the prompt hidden.
   */
  private double duration = -1.0;

  private double position = -1.0;

  /**
   * Position of the next-up item in whichever list playlistMode selects.
   */
  private int index;

  private int startIndex;

  /**
   * Starts empty so the size checks in onPlaylistItem and playNextUp work before any feed arrives.
   */
  private List playlist = (List) (new ArrayList());

  /**
   * Whole seconds left, truncated toward zero, and passed to the feed report and to loadAndPlay.
   */
  private int remainingSeconds;

  /**
   * Set by suspendNextUp and cleared by onPlaylistItem. While it is set, updateCountdown does
   * nothing.
   */
  private boolean paused;

  /**
   * True while the user interacts. updateCountdown still computes remainingSeconds but does not
   * change the enabled state.
   */
  private boolean playerPaused;

  private PlaylistEventDispatcher playlistEvents;

  private SeekEventDispatcher playbackEvents;

  private VisibilityEventDispatcher visibilityEvents;

  /**
   * Holds the last viewable flag and is forwarded unchanged to the feed reports.
   */
  private boolean autoplay = false;

  private AutoplaySuspension castController;

  private MediaSource mediaSelector;

  private RelatedFeedController relatedFeed;

  private PlayerEventListener player;

  /**
   * Null until onPlaylistLoaded supplies the loaded items.
   */
  private List nextUpList;

  private PlaylistItem nextUpItem;

  private boolean playlistMode = false;

  private androidx.lifecycle.MutableLiveData remaining;

  private androidx.lifecycle.MutableLiveData nextUpTitle;

  private androidx.lifecycle.MutableLiveData nextUpSubtitle;

  /**
   * A null item clears both values. Otherwise the title LiveData gets the item's image and the
   * subtitle LiveData gets its title.
   */
  private void updateNextUp(PlaylistItem item) {
    nextUpTitle.setValue(item == null ? null : item.image);
    nextUpSubtitle.setValue(item != null ? item.title : null);
  }

  @Override
  public final void onItem(RelatedItemEvent event) {
    updateNextUp(event.item);
  }

  @Override
  public final void activate(final PlayerConfig config) {
    super.activate(config);
    relatedFeed.listeners.add(this);
    Integer delay = config.nextUpOffset;
    // Uses nextUpOffset, or -10 when it is unset. Positive values count seconds from the start;
    // zero or negative values are offsets from the end (see updateCountdown).
    startIndex = delay != null ? delay : -10;
    playlistEvents.addListener(PlaylistEvent.PLAYLIST, this);
    playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
    playbackEvents.addListener(SeekEvent.SEEK, this);
    playbackEvents.addListener(SeekEvent.TIME, this);
    visibilityEvents.addListener(ViewableEvent.VIEWABLE, this);
  }

  public NextUpViewModel(ControlsEventDispatcher eventbus,
      PlaylistEventDispatcher playlistEvents,
      SeekEventDispatcher playbackEvents,
      VisibilityEventDispatcher visibilityEvents,
      WebPlayerController webPlayer,
      MediaSource mediaSelector,
      RelatedFeedController relatedFeed,
      PlayerEventListener player,
      AutoplaySuspension castController) {
    super(eventbus);
    this.playlistEvents = playlistEvents;
    this.playbackEvents = playbackEvents;
    this.visibilityEvents = visibilityEvents;
    this.castController = castController;
    this.mediaSelector = mediaSelector;
    this.relatedFeed = relatedFeed;
    this.player = player;
    remaining = new androidx.lifecycle.MutableLiveData();
    nextUpTitle = new androidx.lifecycle.MutableLiveData();
    nextUpSubtitle = new androidx.lifecycle.MutableLiveData();
  }

  private List currentNextUpItems() {
    List items = playlistMode ? playlist : nextUpList;
    int index = this.index;
    return items.subList(index, index + 1);
  }

  private void updateCountdown(double position) {
    // Does nothing while suspended or when no next item was found.
    if (nextUpItem != null && !paused) {
      boolean show;
      if (!(duration < 0.0D)) {
        // For example, duration 120 and startIndex -10 give a threshold of 110, so position 112
        // shows the prompt with remainingSeconds 8. A startIndex of 30 gives a threshold of 30.
        double timeThreshold = startIndex > 0 ? startIndex : duration + startIndex;

        show = position >= timeThreshold;
      } else {
        show = false;
      }

      // Truncation turns the last partial second into 0, which forces show to false on the next
      // line.
      remainingSeconds = (int) (duration - position);
      show = show && remainingSeconds != 0;
      // Only a change of state is applied, so the feed-shown report fires once for each switch to
      // shown, and only for feed items.
      if (!playerPaused && show != ((Boolean) getEnabledState().getValue()).booleanValue()) {
        setEnabled(show);

        if (show && playlistMode) {
          relatedFeed.reportFeedShown("time", "nextup", index, currentNextUpItems(), autoplay, remainingSeconds);
        }
      }
    }
  }

  @Override
  public final void deactivate() {
    super.deactivate();
    relatedFeed.listeners.remove(this);
    playlistEvents.removeListener(PlaylistEvent.PLAYLIST, this);
    playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
    playbackEvents.removeListener(SeekEvent.SEEK, this);
    playbackEvents.removeListener(SeekEvent.TIME, this);
    visibilityEvents.removeListener(ViewableEvent.VIEWABLE, this);
  }

  @Override
  public final void release() {
    super.release();
    playlistEvents = null;
    playbackEvents = null;
    visibilityEvents = null;
    mediaSelector = null;
    relatedFeed = null;
    player = null;
    castController = null;
  }

  @Override
  public final void onPlaylistLoaded(ItemListResult result) {
    // A newly loaded playlist switches back to nextUpList until onPlaylistItem decides again.
    playlistMode = false;
    nextUpList = result.getItems();
  }

  @Override
  public final void onViewable(FlagOnlyResult result) {
    autoplay = result.isFlag();
  }

  @Override
  public final void onInteractionChanged(boolean interacting) {
    // When interaction ends, the countdown is checked at the last known position, so the prompt
    // can come back without waiting for the next time event.
    playerPaused = interacting;
    if (interacting) {
      setEnabled(false);
    } else {
      updateCountdown(position);
    }
  }

  @Override
  public final void onPlaylistItem(IndexedProviderResult result) {
    // Each new item lifts any suspension, also on castController, and hides the prompt before the
    // next item is chosen.
    paused = false;
    castController.setSuspended(false);
    setEnabled(false);
    // For example, current index 2 in a three-item list gives index 3, equal to the size, so
    // nextUpItem is null and the feed playlist is tried.
    index = result.getIndex() + 1;
    nextUpItem = index == nextUpList.size() ? null : (PlaylistItem) nextUpList.get(index);
    // Falls back to the feed playlist only when nextUpList yields no item and the playlist has an
    // item at index; playlistMode then tells playNextUp which list the item came from.
    playlistMode = nextUpItem == null && index < playlist.size();
    if (playlistMode) {
      nextUpItem = (PlaylistItem) playlist.get(index);
    }

    updateNextUp(nextUpItem);
  }

  @Override
  public final void onTime(PairDoubleResult result) {
    duration = result.getHigh();
    position = result.getLow();
    updateCountdown(result.getLow());
    // Uses the same truncation as updateCountdown. Reaching zero hides the prompt even when
    // updateCountdown left it alone because playerPaused was set.
    int remainingTime = (int) (duration - position);
    remaining.setValue(remainingTime);
    if (remainingTime == 0) {
      setEnabled(false);
    }
  }

  @Override
  public final void onPlaylist(RelatedFeedEvent event) {
    // An empty feed keeps the previous index and nextUpItem but still switches to playlist mode.
    playlistMode = true;
    playlist = event.items;
    if (playlist.size() > 0) {
      index = 0;
      nextUpItem = (PlaylistItem) playlist.get(0);
    }
  }

  @Override
  public final void onSeek(DoubleIdResult result) {
    // Checks against the seek target, with duration kept from the last time event.
    updateCountdown(result.getValue());
  }

  /**
   * Hides the prompt and keeps it hidden until the next playlist item arrives.
   */
  public final void suspendNextUp() {
    setEnabled(false);
    paused = true;
    castController.setSuspended(true);
  }

  public final LiveData getRemaining() {
    return remaining;
  }

  public final LiveData getNextUpTitle() {
    return nextUpTitle;
  }

  public final LiveData getNextUpSubtitle() {
    return nextUpSubtitle;
  }

  public final boolean isPlaylistMode() {
    return playlistMode;
  }

  /**
   * A feed item is loaded directly on the player, which must be a PlayerController, while a
   * loaded-playlist item is chosen through mediaSelector by index. Both paths report the click
   * first and hide the prompt afterwards.
   */
  public final void playNextUp() {
    if (playlistMode && playlist.size() > 0) {
      PlaylistItem item = (PlaylistItem) playlist.get(index);

      relatedFeed.reportFeedClick("nextup", index, currentNextUpItems(), item, autoplay);
      ((PlayerController) player).loadAndPlay(item, index, remainingSeconds);
    } else {
      relatedFeed.reportFeedClick("nextup", index, currentNextUpItems(), (PlaylistItem) nextUpList.get(index), autoplay);
      mediaSelector.selectItem(index);
    }

    setEnabled(false);
  }

}
