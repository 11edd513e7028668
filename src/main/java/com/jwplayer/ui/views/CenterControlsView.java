/*
 * Centre controls: one click handler serves the root view and the four buttons, and onButtonClick
 * tells them apart by id. bind stores the view model and attaches one observer per LiveData.
 * setPlaybackState keeps the last state it was given, and onButtonClick reads that state to choose
 * between play and pause. Each static setter shows, hides or fills one child view. The visibility
 * setters treat a null Boolean as hidden, and the text setters show null as empty.
 */
package com.jwplayer.ui.views;

import android.content.Context;
import android.view.View;

import app.playback.CenterControlsViewModel;
import app.ui.CenterControlsClickHandler;
import app.ui.CenterControlsObserver;
import app.ui.CenterModeObserver;
import app.ui.CenterOverlayObserver;
import app.ui.CenterSeekObserver;
import app.ui.CenterStateObserver;
import app.ui.CenterTextObserver;
import app.ui.CenterVisibilityObserver;
import app.ui.R;
import player.bridge.PlayerController;
import player.state.PlaybackState;
import player.state.UiComponent;

/**
 * The centre of the player: play/pause, replay, ±15 s, the buffering and loading indicators and
 * the item's title. A tap on the free area shows or hides the controls.
 */
public class CenterControlsView extends BaseControlView {
    /**
     * Null until bind runs, and clicks made before then are ignored.
     */
    private CenterControlsViewModel viewModel;
    /**
     * The last state passed to setPlaybackState. It is null before the first call, which makes
     * play/pause call play.
     */
    private PlaybackState state;

    public CenterControlsView(Context context) {
        super(context, R.layout.jw_center_controls, UiComponent.CENTER_CONTROLS);
        // One handler instance, shared by the root view and the buttons.
        CenterControlsClickHandler clicks = new CenterControlsClickHandler(this, 0);
        setOnClickListener(clicks);
        // Each button needs the listener set on itself, because a click on a child view does not
        // reach the parent's listener.
        for (int id : new int[] {R.id.center_play_pause, R.id.center_replay, R.id.center_rewind, R.id.center_forward}) {
            findViewById(id).setOnClickListener(clicks);
        }
    }

    @Override
    protected void bind(Object model) {
        // Stored before the observers are attached, so onButtonClick can find the model.
        viewModel = (CenterControlsViewModel) model;
        watch(viewModel.getEnabledState(), new CenterControlsObserver(this, 1));
        watch(viewModel.getPlaybackState(), new CenterControlsObserver(this, 0));
        watch(viewModel.playVisible, new CenterVisibilityObserver(this, 0));
        watch(viewModel.loadingVisible, new CenterVisibilityObserver(this, 1));
        watch(viewModel.replayVisible, new CenterStateObserver(this, 0));
        watch(viewModel.bufferVisible, new CenterStateObserver(this, 1));
        watch(viewModel.titleText, new CenterTextObserver(this, 0));
        watch(viewModel.liveIndicatorVisible, new CenterTextObserver(this, 1));
        watch(viewModel.rewindVisible, new CenterModeObserver(this, 0));
        watch(viewModel.fastForwardVisible, new CenterModeObserver(this, 1));
        watch(viewModel.hasPlaylist, new CenterSeekObserver(this, 0));
        watch(viewModel.loaderVisible, new CenterOverlayObserver(this, 1));
        watch(viewModel.thumbnailVisible, new CenterOverlayObserver(this, 0));
        watch(viewModel.descriptionText, new app.playback.ViewObserver(this, 2));
    }

    /** Tap on a button or on the free area. */
    public static void onButtonClick(CenterControlsView view, View clicked) {
        CenterControlsViewModel model = view.viewModel;
        if (model == null) {
            return;
        }
        // apiClient must be a PlayerController, and the cast is not checked.
        PlayerController player = (PlayerController) model.apiClient;
        int id = clicked.getId();
        if (id == R.id.center_play_pause) {
            // Only PLAYING leads to a pause. Any other state, including null, leads to play.
            if (view.state == PlaybackState.PLAYING) {
                player.pause();
            } else {
                player.play();
            }
        } else if (id == R.id.center_replay) {
            // Replay calls play and does no seek of its own.
            player.play();
        } else if (id == R.id.center_rewind) {
            // The seek itself is left to the PlayerController methods.
            player.rewind15();
        } else if (id == R.id.center_forward) {
            player.fastForward15();
        } else {
            // Any other id, including the root view's own, toggles through the view model.
            model.togglePlayback();
        }
    }

    public static void setPlaybackState(CenterControlsView view, PlaybackState state) {
        // Saved so that the next play/pause click can decide which way to go.
        view.state = state;
        ((android.widget.Button) view.findViewById(R.id.center_play_pause)).setText(state == PlaybackState.PLAYING ? R.string.jw_pause : R.string.jw_play);
    }

    /** Shown while the view model is enabled. */
    public static void setShown(CenterControlsView view, Boolean enabled) {
        shown(view, enabled);
    }

    public static void setPlayPauseVisible(CenterControlsView view, Boolean visible) {
        // A null value hides the play/pause button.
        shown(view.findViewById(R.id.center_play_pause), visible);
    }

    public static void setLoadingVisible(CenterControlsView view, Boolean visible) {
        shown(view.findViewById(R.id.center_loading), visible);
    }

    public static void setReplayVisible(CenterControlsView view, Boolean visible) {
        shown(view.findViewById(R.id.center_replay), visible);
    }

    public static void setBufferVisible(CenterControlsView view, Boolean visible) {
        shown(view.findViewById(R.id.center_buffer), visible);
    }

    public static void setTitle(CenterControlsView view, String title) {
        text(view.findViewById(R.id.center_title), title);
    }

    public static void setDescription(CenterControlsView view, String description) {
        text(view.findViewById(R.id.center_description), description);
    }

    public static void setLiveVisible(CenterControlsView view, Boolean visible) {
        shown(view.findViewById(R.id.center_live), visible);
    }

    public static void setRewindVisible(CenterControlsView view, Boolean visible) {
        shown(view.findViewById(R.id.center_rewind), visible);
    }

    public static void setForwardVisible(CenterControlsView view, Boolean visible) {
        shown(view.findViewById(R.id.center_forward), visible);
    }

    public static void setPlaylistVisible(CenterControlsView view, Boolean visible) {
        shown(view.findViewById(R.id.center_playlist), visible);
    }

    public static void setLoaderVisible(CenterControlsView view, Boolean visible) {
        shown(view.findViewById(R.id.center_loader), visible);
    }

    public static void setThumbnailVisible(CenterControlsView view, Boolean visible) {
        shown(view.findViewById(R.id.center_thumbnail), visible);
    }

    public static void setMoreVisible(CenterControlsView view, Boolean visible) {
        shown(view.findViewById(R.id.center_more), visible);
    }

    public static void setAdInfoVisible(CenterControlsView view, Boolean visible) {
        shown(view.findViewById(R.id.center_ad_info), visible);
    }

    public static void setAdVisible(CenterControlsView view, Boolean visible) {
        shown(view.findViewById(R.id.center_ad), visible);
    }

    public static void setNextVisible(CenterControlsView view, Boolean visible) {
        shown(view.findViewById(R.id.center_next), visible);
    }

    public static void setNextTitle(CenterControlsView view, String nextTitle) {
        // The next button's text and its visibility are set separately, and a null title clears
        // the text.
        text(view.findViewById(R.id.center_next), nextTitle);
    }

    public static void setPlayPauseEnabled(CenterControlsView view, Boolean enabled) {
        // Null disables the button.
        view.findViewById(R.id.center_play_pause).setEnabled(enabled != null && enabled);
    }
}
