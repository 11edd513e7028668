package app.playback;

import listeners.PlayerLifecycleListener;
import listeners.PlayerAwareListener;

import androidx.lifecycle.LiveData;

import bridge.PlayerInstance;

import app.dispatch.AdEventSource;
import app.dispatch.ConfigEventDispatcher;

import player.events.AdEvent2;
import player.events.PlaylistEvent;

import listeners.AdBreakListener;

import org.json.JSONObject;

import app.result.IndexedProviderResult;
import app.result.IndexedResult;
import app.result.IndexedResultB;

/**
 * View model for the tap overlay and the click hint shown during ad breaks. Unlike the player view
 * model, it listens from construction until onPlayerCleared.
 */
public final class PlaybackOverlayViewModel extends UiViewModel implements PlayerLifecycleListener, PlayerAwareListener, AdBreakListener {
   private androidx.lifecycle.r_2 clickHintVisible;
   private final ConfigEventDispatcher eventSource;
   private AdEventSource eventSource2;
   private androidx.lifecycle.r_2 overlayVisible;
   private final PlayerInstance clickBridge;

   /**
    * Starts with the overlay visible, the model disabled and the hint hidden. The listeners are
    * registered here, so the events arrive before any player attach.
    */
   public PlaybackOverlayViewModel(app.dispatch.ControlsEventDispatcher eventHub, PlayerInstance clickBridge, ConfigEventDispatcher eventSource, AdEventSource eventSource2) {
      super(eventHub);
      this.clickBridge = clickBridge;
      this.eventSource = eventSource;
      this.eventSource2 = eventSource2;
      this.overlayVisible = new androidx.lifecycle.r_2();
      this.overlayVisible.m(Boolean.TRUE);
      this.setEnabled(false);
      this.clickHintVisible = new androidx.lifecycle.r_2();
      this.clickHintVisible.m(false);
      eventSource.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
      this.eventSource2.addListener(AdEvent2.AD_BREAK_START, this);
      this.eventSource2.addListener(AdEvent2.AD_BREAK_END, this);
   }

   @Override
   public final void onAdBreakStart(IndexedResultB event) {
      this.setOverlayVisible(false);
      this.clickHintVisible.m(true);
   }

   @Override
   public final void onAdBreakEnd(IndexedResult event) {
      this.overlayVisible.m(Boolean.TRUE);
      this.clickHintVisible.m(false);
   }

   /**
    * A new playlist item always hides the hint, even if no ad end was seen.
    */
   @Override
   public final void onIndexedProvider(IndexedProviderResult event) {
      this.clickHintVisible.m(Boolean.FALSE);
   }

   /**
    * eventSource2 is nulled after removal, so a second call throws NullPointerException.
    */
   @Override
   public final void onPlayerCleared() {
      super.onPlayerCleared();
      this.eventSource.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
      this.eventSource2.removeListener(AdEvent2.AD_BREAK_START, this);
      this.eventSource2.removeListener(AdEvent2.AD_BREAK_END, this);
      this.eventSource2 = null;
   }

   public final LiveData getHintLive() {
      return this.clickHintVisible;
   }

   public final LiveData getOverlayLive() {
      return this.overlayVisible;
   }

   /**
    * Sends playerInstance.trigger('displayClick', {}); with an empty payload to the web player.
    */
   public final void sendDisplayClick() {
      PlayerInstance bridge = this.clickBridge;
      JSONObject payload = new JSONObject();
      String command = String.format("trigger('%s', %s);", "displayClick", payload.toString());
      String commandReference = String.format("playerInstance.%s", command);
      String message = commandReference;
      
      bridge.scriptRunner.runScript(message, true, true);
   }

   public final void setOverlayVisible(boolean visible) {
      this.overlayVisible.m(visible);
   }
}
