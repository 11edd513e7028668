/*
 * Audio-track submenu built on SubmenuView. bind subscribes to the view model's items, selected
 * item and live state. labelOf names each row by the track's name, and pick passes a choice on to
 * AudioTracksMenuPlugin.
 */
package com.jwplayer.ui.views;

import android.content.Context;
import android.view.View;

import java.util.List;

import app.playback.AudioTracksMenuPlugin;
import app.track.MediaTrack;
import app.ui.MenuLayoutObserver;
import app.ui.MultiViewObserver;
import player.state.UiComponent;

/**
 * The audio tracks of the current item; a pick goes to the audio tracks menu.
 */
public class AudiotracksSubmenuView extends SubmenuView {
    public AudiotracksSubmenuView(Context context) {
        super(context, UiComponent.SETTINGS_AUDIOTRACKS_SUBMENU);
    }

    @Override
    protected void bind() {
        // The items arrive as an untyped LiveData value and are cast to List before they are
        // shown.
        watch(viewModel.getItems(), tracks -> showItems((List) tracks));
        watch(viewModel.getSelectedItem(), new MenuLayoutObserver(this, 0));
        watch(viewModel.getLiveState(), new MultiViewObserver(this, 0));
    }

    /**
     * The shared viewModel is cast here, so this submenu must be bound to an
     * AudioTracksMenuPlugin.
     */
    @Override
    protected void pick(Object item) {
        ((AudioTracksMenuPlugin) viewModel).selectAudioTrack(item);
    }

    @Override
    protected String labelOf(Object item) {
        return ((MediaTrack) item).getName();
    }

    public static void showSelectedTrack(AudiotracksSubmenuView view, MediaTrack selected) {
        view.showSelected(selected);
    }

    public static void setAvailable(AudiotracksSubmenuView view, Boolean available) {
        // A null Boolean counts as false, so the submenu stays disabled until availability is
        // known.
        view.setEnabled(available != null && available);
    }
}
