/*
 * Keeps the audio tracks submenu in step with the page's tracks. activate subscribes to track
 * list, track change and playlist item events, deactivate unsubscribes and clears items and
 * selection, and release drops the collaborators, so release must come after deactivate. The track
 * list arrives in onAudioTracks and the current track in onAudioTrackChanged, both stored in
 * LiveData inherited from SubmenuPlugin; selectAudioTrack turns a picked item back into its index
 * for the controller.
 */
package app.playback;

import listeners.PlaylistItemListener;
import listeners.AudioTrackChangedListener;
import listeners.AudioTracksListener;

import java.util.List;

import app.dispatch.AudioTrackEventDispatcher;
import app.dispatch.PlaylistEventDispatcher;
import app.dispatch.ControlsEventDispatcher;
import app.result.AudioTrackChangedResult;
import app.result.ItemsOnlyResult;
import player.bridge.AudioTrackController;
import player.config.PlayerConfig;
import player.controls.AutoHideController;
import player.events.AudioTrackEvent;
import player.events.PlaylistEvent;
import player.state.UiComponent;

/**
 * Settings submenu of the audio tracks the page reports; a pick goes to AudioTrackController.
 */
public final class AudioTracksMenuPlugin extends SubmenuPlugin implements AudioTracksListener, AudioTrackChangedListener, PlaylistItemListener {
    private AudioTrackEventDispatcher audioEvents;
    private PlaylistEventDispatcher playlistEvents;
    private AudioTrackController controller;

    public AudioTracksMenuPlugin(AudioTrackEventDispatcher audioEvents, PlaylistEventDispatcher playlistEvents, ControlsEventDispatcher eventBus, AutoHideController controlsContext, AudioTrackController controller) {
        super(eventBus, UiComponent.SETTINGS_AUDIOTRACKS_SUBMENU, controlsContext);
        this.audioEvents = audioEvents;
        this.playlistEvents = playlistEvents;
        this.controller = controller;
    }

    @Override
    public final void activate(PlayerConfig config) {
        super.activate(config);
        audioEvents.addListener(AudioTrackEvent.AUDIO_TRACKS, this);
        audioEvents.addListener(AudioTrackEvent.AUDIO_TRACK_CHANGED, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        // The submenu starts unavailable until a track list with more than one entry arrives.
        itemsAvailable.setValue(false);
    }

    @Override
    public final void deactivate() {
        super.deactivate();
        audioEvents.removeListener(AudioTrackEvent.AUDIO_TRACKS, this);
        audioEvents.removeListener(AudioTrackEvent.AUDIO_TRACK_CHANGED, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        items.setValue(null);
        selectedItem.setValue(null);
    }

    @Override
    public final void release() {
        super.release();
        audioEvents = null;
        playlistEvents = null;
        controller = null;
    }

    public final void selectAudioTrack(Object track) {
        // The submenu closes even when the pick is ignored below.
        closeSubmenu();
        List tracks = (List) items.getValue();
        // Unknown or null picks are dropped; indexOf uses equals, so with duplicate tracks the
        // index of the first match is sent.
        if (track != null && tracks != null && tracks.indexOf(track) >= 0) {
            controller.setAudioTrack(tracks.indexOf(track));
        }
    }

    @Override
    public final void onAudioTracks(ItemsOnlyResult result) {
        List tracks = result.getItems();
        items.setValue(tracks);
        // Example: two tracks make the submenu available, while one track or a null list keeps it
        // unavailable, since there is nothing to switch to.
        itemsAvailable.setValue(tracks != null && tracks.size() > 1);
    }

    @Override
    public final void onAudioTrackChanged(AudioTrackChangedResult result) {
        List tracks = (List) items.getValue();
        int index = result.getIndex();
        // An index outside the current list, including -1, or a change before any list arrived
        // leaves the selection unchanged.
        if (tracks != null && index >= 0 && index < tracks.size()) {
            selectedItem.setValue(tracks.get(index));
        }
    }
}
