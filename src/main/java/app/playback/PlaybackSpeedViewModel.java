/*
 * View model for a playback-speed submenu. On activate it hides and disables the menu, subscribes
 * to rate-change, playlist-item and time events, and fills the items from the config's rates as
 * strings. Selecting a string parses it and sends it to the controller; rate and playlist events
 * refresh the selection and list, and time events toggle visibility. deactivate unsubscribes, and
 * release nulls the dispatchers, so deactivate must run before release.
 */
package app.playback;

import listeners.PlaybackRateChangedListener;
import listeners.PlaylistItemListener;
import listeners.TimeListener;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import app.dispatch.SeekEventDispatcher;
import app.dispatch.PlaylistEventDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.dispatch.ControlsEventDispatcher;

import app.result.DoubleValueResult;
import app.result.IndexedProviderResult;
import app.result.PairDoubleResult;

import app.webplayer.WebPlayerController;

import player.bridge.PlayerController;
import player.bridge.PlayerEventListener;
import player.config.PlayerConfig;
import player.controls.AutoHideController;
import player.events.PlaybackEvent;
import player.events.SeekEvent;
import player.events.PlaylistEvent;
import player.state.UiComponent;

public final class PlaybackSpeedViewModel extends SubmenuPlugin implements PlaybackRateChangedListener, PlaylistItemListener, TimeListener {
    private WebPlayerController playerModel;
    private final PlayerEventListener speedController;
    private PlaybackEventDispatcher playbackEvents;
    private SeekEventDispatcher timeEvents;
    private PlaylistEventDispatcher playlistEvents;
    /**
     * Visibility flag exposed through getLiveState; loadRates, the event callbacks and activate
     * all write it.
     */
    private MutableLiveData speedMenuVisible = new MutableLiveData();
    /**
     * Last high value seen by onTime, used to skip repeats; it starts at 0.0.
     */
    private double lastRate = 0.0;

    /**
     * The submenu closes even for null. A non-numeric string throws NumberFormatException from
     * parseFloat. The raw string, not the parsed float, becomes the selection, so "1.50" stays
     * "1.50".
     */
    public final void setPlaybackRate(String rateIndex) {
        this.closeSubmenu();
        if (rateIndex != null) {
            float rate = Float.parseFloat(rateIndex);
            ((PlayerController) this.speedController).setPlaybackRate(rate);
            this.selectedItem.setValue(rateIndex);
        }
    }

    public PlaybackSpeedViewModel(WebPlayerController playerModel,
                                  PlayerEventListener speedController,
                                  PlaybackEventDispatcher playbackEvents,
                                  PlaylistEventDispatcher playlistEvents,
                                  SeekEventDispatcher timeEvents,
                                  ControlsEventDispatcher eventBus,
                                  AutoHideController controlsContext) {
        super(eventBus, UiComponent.SETTINGS_PLAYBACK_SUBMENU, controlsContext);
        this.playerModel = playerModel;
        this.speedController = speedController;
        this.playbackEvents = playbackEvents;
        this.timeEvents = timeEvents;
        this.playlistEvents = playlistEvents;
    }

    /**
     * Rates become String.valueOf(double) text, so 1 becomes "1.0". The selection uses the same
     * conversion on the model's current rate, so it can match a list entry.
     */
    private void loadRates(PlayerConfig config) {
        ArrayList list = new ArrayList();
        for (double r : config.getPlaybackRates()) {
            list.add(String.valueOf(r));
        }

        this.items.setValue(list);
        this.selectedItem.setValue(String.valueOf(this.playerModel.playerStateHolder.playbackRate));
        // With zero or one rate the flag is left as callers set it; activate and onPlaylistItem
        // both set it false first.
        if (list.size() > 1) {
            this.speedMenuVisible.setValue(true);
        }
    }

    @Override
    public final void activate(PlayerConfig config) {
        super.activate(config);
        // Hidden before subscribing; loadRates at the end may show it again.
        this.speedMenuVisible.setValue(false);
        this.setEnabled(false);
        this.playbackEvents.addListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        this.playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.timeEvents.addListener(SeekEvent.TIME, this);
        this.loadRates(config);
    }

    @Override
    public final void deactivate() {
        super.deactivate();
        this.playbackEvents.removeListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        this.timeEvents.removeListener(SeekEvent.TIME, this);
        this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    @Override
    public final void release() {
        super.release();
        this.playlistEvents = null;
        this.timeEvents = null;
        this.playbackEvents = null;
        this.playerModel = null;
    }

    @Override
    public final void onPlaybackRateChanged(DoubleValueResult result) {
        this.selectedItem.setValue(String.valueOf(result.getValue()));
        // Shows the menu on any rate change, even when the list holds one rate.
        this.speedMenuVisible.setValue(true);
    }

    @Override
    public final void onPlaylistItem(IndexedProviderResult result) {
        this.speedMenuVisible.setValue(false);
        // Rebuilds the list from the model's stored config rather than an argument.
        this.loadRates(this.playerModel.playerStateHolder.config);
    }

    @Override
    public final void onTime(PairDoubleResult result) {
        double currentTime = result.getHigh();
        // Equal values return early, so 12.0 followed by 12.0 updates nothing.
        if (currentTime == this.lastRate) {
            return;
        }

        this.lastRate = currentTime;
        // Only -1.0 hides the menu; any other value, such as 0.0 or 12.0, shows it.
        this.speedMenuVisible.setValue(currentTime != -1.0);
    }

    @Override
    public final LiveData getLiveState() {
        return this.speedMenuVisible;
    }
}
