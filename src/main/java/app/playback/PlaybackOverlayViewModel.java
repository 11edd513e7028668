/*
 * Keeps two observable flags for a player overlay, whether the overlay is shown and whether a
 * click hint is shown, and flips them as ad breaks and playlist items arrive. The constructor
 * subscribes to the playlist and ad event sources, and release unsubscribes from the same three
 * events. An ad break start hides the overlay and shows the hint, its end reverses both, and a new
 * playlist item only clears the hint. Views read the flags through the two LiveData getters, and
 * display clicks go back to the player as a script call.
 */
package app.playback;

import listeners.AdBreakStartListener;
import listeners.AdBreakEndListener;

import androidx.lifecycle.LiveData;

import app.player.PlayerInstance;

import app.dispatch.AdEventSource;
import app.dispatch.PlaylistEventDispatcher;

import player.events.AdvertisingEvent;
import player.events.PlaylistEvent;

import listeners.PlaylistItemListener;

import org.json.JSONObject;

import player.config.PlayerConfig;

import app.result.IndexedProviderResult;
import app.result.IndexedResult;
import app.result.AdBreakStartResult;

public final class PlaybackOverlayViewModel extends BaseMenuPlugin implements AdBreakStartListener, AdBreakEndListener, PlaylistItemListener {
   private androidx.lifecycle.MutableLiveData clickHintVisible;
   private final PlaylistEventDispatcher eventSource;
   private AdEventSource eventSource2;
   private androidx.lifecycle.MutableLiveData overlayVisible;
   private final PlayerInstance clickBridge;
   /**
    * Whether the config lets the player show its controls at all; set on every activate.
    */
   public boolean overlayEnabled = true;

   /**
    * Starts with the overlay shown and the hint hidden, so observers get a value before any ad
    * event arrives; the base plugin is left disabled here.
    */
   public PlaybackOverlayViewModel(app.dispatch.ControlsEventDispatcher eventHub, PlayerInstance clickBridge, PlaylistEventDispatcher eventSource, AdEventSource eventSource2) {
      super(eventHub);
      this.clickBridge = clickBridge;
      this.eventSource = eventSource;
      this.eventSource2 = eventSource2;
      this.overlayVisible = new androidx.lifecycle.MutableLiveData();
      this.overlayVisible.setValue(Boolean.TRUE);
      this.setEnabled(false);
      this.clickHintVisible = new androidx.lifecycle.MutableLiveData();
      this.clickHintVisible.setValue(false);
      eventSource.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
      this.eventSource2.addListener(AdvertisingEvent.AD_BREAK_START, this);
      this.eventSource2.addListener(AdvertisingEvent.AD_BREAK_END, this);
   }

   @Override
   public final void activate(PlayerConfig config) {
      super.activate(config);
      this.overlayEnabled = config.controls.isPlayerControlsContainer();
   }

   @Override
   public final void onAdBreakStart(AdBreakStartResult event) {
      // Goes through setOverlayVisible, which, like every setValue call in this class, must run on
      // the main thread under LiveData rules.
      this.setOverlayVisible(false);
      this.clickHintVisible.setValue(true);
   }

   @Override
   public final void onAdBreakEnd(IndexedResult event) {
      this.overlayVisible.setValue(Boolean.TRUE);
      this.clickHintVisible.setValue(false);
   }

   @Override
   public final void onPlaylistItem(IndexedProviderResult event) {
      // Only the hint is cleared here; overlay visibility stays as the last ad event left it.
      this.clickHintVisible.setValue(Boolean.FALSE);
   }

   @Override
   public final void release() {
      super.release();
      // Removes exactly the three registrations made in the constructor, so the two lists must
      // change together.
      this.eventSource.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
      this.eventSource2.removeListener(AdvertisingEvent.AD_BREAK_START, this);
      this.eventSource2.removeListener(AdvertisingEvent.AD_BREAK_END, this);
      this.eventSource2 = null;
   }

   public final LiveData getHintLive() {
      return this.clickHintVisible;
   }

   public final LiveData getOverlayLive() {
      return this.overlayVisible;
   }

   public final void sendDisplayClick() {
      PlayerInstance bridge = this.clickBridge;
      JSONObject payload = new JSONObject();
      // With the empty payload this yields the script text playerInstance.trigger('displayClick',
      // {}); once the prefix below is added.
      String command = String.format("trigger('%s', %s);", "displayClick", payload.toString());
      String commandReference = String.format("playerInstance.%s", command);
      String message = commandReference;
      
      bridge.scriptRunner.runScript(message, true, true);
   }

   public final void setOverlayVisible(boolean visible) {
      this.overlayVisible.setValue(visible);
   }
}
