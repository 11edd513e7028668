/*
 * Drives the bottom control bar. The constructor wires the seek bar and every button to the view
 * model, and bind subscribes observers to the model's live values, which the static setters turn
 * into position, duration, stream state, button visibility and the seek thumbnail. The seek bar
 * works in whole seconds: setPosition and setDuration round their inputs, and rewind subtracts
 * from the current progress. The fullscreen flag is kept here so the button knows which mode to
 * request next. Every user handler checks viewModel first, so input before bind is ignored.
 */
package com.jwplayer.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.util.List;
import java.util.Locale;

import app.controls.ControlbarState;
import app.playback.ControlbarViewModel;
import app.playback.ViewUpdateObserver2;
import app.playback.ViewUpdateObserver5;
import app.playback.ViewUpdateObserver6;
import app.playback.ViewUpdateObserver7;
import app.ui.CenterLayoutObserver;
import app.ui.ChapterObserver;
import app.ui.ControlbarValueObserver;
import app.ui.MultiViewObserver;
import app.ui.R;
import app.ui.SubmenuObserver;
import app.ui.ViewLayoutObserver;
import app.ui.ViewStateObserver;
import app.ui.ViewUpdateObserver;
import app.ui.VisibilityObserver;
import player.state.UiComponent;

/**
 * The bar at the bottom: seek bar with position and duration (or the live badge), captions
 * toggle, settings, playlist, chapters and fullscreen.
 */
public class ControlbarView extends BaseControlView {
    private ControlbarViewModel viewModel;
    /**
     * Holds the last state reported by setFullscreen; the fullscreen button requests its opposite.
     */
    private boolean fullscreen;
    private final SeekBar seekBar;

    public ControlbarView(Context context) {
        super(context, R.layout.jw_controlbar, UiComponent.CONTROLBAR);
        seekBar = findViewById(R.id.cb_seek);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags by the user update the thumbnail; setProgress calls from setPosition
                // also fire this listener with fromUser false and are skipped.
                if (fromUser && viewModel != null) {
                    viewModel.setSeekThumbnail(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // refreshControls runs when a drag starts, and resumeControls runs after the seek
                // when the drag ends.
                if (viewModel != null) {
                    viewModel.refreshControls();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (viewModel != null) {
                    // The seek is sent once, on release, with the thumb's final progress in
                    // seconds, not on every progress change.
                    viewModel.seekTo(bar.getProgress());
                    viewModel.resumeControls();
                }
            }
        });
        // One listener serves all buttons, and onButton tells them apart by view id.
        View.OnClickListener clicks = this::onButton;
        for (int id : new int[] {R.id.cb_cc, R.id.cb_settings, R.id.cb_playlist, R.id.cb_chapters, R.id.cb_fullscreen, R.id.cb_live, R.id.cb_rewind}) {
            findViewById(id).setOnClickListener(clicks);
        }
    }

    private void onButton(View button) {
        if (viewModel == null) {
            return;
        }
        int id = button.getId();
        if (id == R.id.cb_cc) {
            viewModel.toggleCaptions();
        } else if (id == R.id.cb_settings) {
            viewModel.toggleSettingsMenu();
        } else if (id == R.id.cb_playlist) {
            viewModel.togglePlaylist();
        } else if (id == R.id.cb_chapters) {
            // The chapters button only asks the model to load chapters; it opens no view itself.
            viewModel.loadChapters();
        } else if (id == R.id.cb_fullscreen) {
            // Requests the opposite of the last reported state; before any report fullscreen is
            // false, so the first tap requests fullscreen.
            viewModel.setFullscreenMode(!fullscreen);
        } else if (id == R.id.cb_live) {
            viewModel.seekToLiveEdge();
        } else if (id == R.id.cb_rewind) {
            // Steps back 15 from the current progress, clamped at zero: progress 10 seeks to 0,
            // and progress 100 seeks to 85.
            viewModel.seekTo(Math.max(0, seekBar.getProgress() - 15));
        }
    }

    /** A tap on the player shows or hides the bar by the view model's rules (errors, ads, casting). */
    void onTap() {
        if (viewModel != null) {
            viewModel.toggleShown();
        }
    }

    @Override
    protected void bind(Object model) {
        // viewModel is assigned before the watches, so the null-checked handlers work as soon as
        // values start arriving.
        viewModel = (ControlbarViewModel) model;
        watch(viewModel.getEnabledState(), new VisibilityObserver(this, 1));
        watch(viewModel.getPositionLive(), new ControlbarValueObserver(this, 0));
        watch(viewModel.getDurationLive(), new ViewUpdateObserver6(this, 2));
        watch(viewModel.getLiveLive(), new ControlbarValueObserver(this, 1));
        watch(viewModel.getStateLive(), new ViewUpdateObserver5(this, 2));
        watch(viewModel.getFullscreenLive(), new MultiViewObserver(this, 2));
        watch(viewModel.getHasPlaylistLive(), new SubmenuObserver(this, 2));
        watch(viewModel.getCaptionsOnLive(), new ViewStateObserver(this, 0));
        watch(viewModel.getCuesLive(), new ViewLayoutObserver(this, 0));
        watch(viewModel.getCaptionTracksLive(), new ViewUpdateObserver(this, 0));
        watch(viewModel.getSkipForwardLive(), new ViewUpdateObserver2(this, 1));
        watch(viewModel.getAdBreakLive(), new ViewUpdateObserver7(this, 3));
        watch(viewModel.getSkipBackLive(), new CenterLayoutObserver(this, 1));
        watch(viewModel.getSeekThumbnailLive(), new ChapterObserver(this, 1));
    }

    /** Position in seconds. */
    public static void setPosition(ControlbarView view, Double position) {
        // A null position shows 0:00; otherwise the value is rounded to whole seconds, so 62.6
        // becomes 63 and shows 1:03.
        int seconds = position == null ? 0 : (int) Math.round(position);
        // The seek bar progress uses the same second count as the label, so the two stay in step.
        view.seekBar.setProgress(seconds);
        text(view.findViewById(R.id.cb_position), time(seconds));
    }

    /** Duration in seconds; a live stream reports a negative one. */
    public static void setDuration(ControlbarView view, Double duration) {
        // The sign is dropped before rounding, so a live duration of -120.4 gives a max of 120 and
        // shows 2:00; null gives 0.
        int seconds = duration == null ? 0 : (int) Math.round(Math.abs(duration));
        view.seekBar.setMax(seconds);
        text(view.findViewById(R.id.cb_duration), time(seconds));
    }

    public static void setLiveVisible(ControlbarView view, Boolean live) {
        shown(view.findViewById(R.id.cb_live), live);
    }

    /** VOD shows position and duration; live shows the badge only; DVR both. */
    public static void setStreamState(ControlbarView view, ControlbarState state) {
        // Only LIVE hides the duration and the seek bar; any other state, null included, keeps
        // them. The badge shows for both LIVE and DVR.
        boolean live = state == ControlbarState.LIVE;
        shown(view.findViewById(R.id.cb_duration), !live);
        shown(view.seekBar, !live);
        shown(view.findViewById(R.id.cb_live), live || state == ControlbarState.DVR);
    }

    public static void setShown(ControlbarView view, Boolean enabled) {
        shown(view, enabled);
    }

    public static void setFullscreen(ControlbarView view, Boolean fullscreen) {
        // Null counts as not fullscreen; the button text then names the mode that a tap switches
        // to.
        view.fullscreen = fullscreen != null && fullscreen;
        ((Button) view.findViewById(R.id.cb_fullscreen)).setText(view.fullscreen ? R.string.jw_exit_fullscreen : R.string.jw_fullscreen);
    }

    /** Shown for a playlist of more than one item. */
    public static void setPlaylistVisible(ControlbarView view, Boolean hasItems) {
        shown(view.findViewById(R.id.cb_playlist), hasItems);
    }

    /** Captions on shows the toggle pressed. */
    public static void setCaptionsOn(ControlbarView view, Boolean captionsOn) {
        // Null counts as captions off, so the toggle is not selected.
        view.findViewById(R.id.cb_cc).setSelected(captionsOn != null && captionsOn);
    }

    public static void setCues(ControlbarView view, List cues) {
        // The chapters button appears only when there is at least one cue; null or an empty list
        // hides it.
        shown(view.findViewById(R.id.cb_chapters), cues != null && !cues.isEmpty());
    }

    /** The captions tracks (Off and one or more). */
    public static void setCaptionTracks(ControlbarView view, List tracks) {
        // More than one track is needed, so a list of size 1 hides the toggle, as does null.
        shown(view.findViewById(R.id.cb_cc), tracks != null && tracks.size() > 1);
    }

    public static void setNextVisible(ControlbarView view, Boolean hasNext) {
        shown(view.findViewById(R.id.cb_next), hasNext);
    }

    public static void setAdBreak(ControlbarView view, Boolean adBreak) {
        // The seek bar is disabled only while adBreak is true; null leaves it enabled.
        view.seekBar.setEnabled(adBreak == null || !adBreak);
    }

    public static void setSkipBack(ControlbarView view, Integer skipBack) {
        // Rewind shows only for a positive skip-back value; null or 0 hides it.
        shown(view.findViewById(R.id.cb_rewind), skipBack != null && skipBack > 0);
    }

    /** The seek preview over the bar; null hides it. */
    public static void setThumbnail(ControlbarView view, Bitmap thumbnail) {
        ImageView image = view.findViewById(R.id.cb_thumbnail);
        // The bitmap is set even when null, which clears the old image before the view is hidden.
        image.setImageBitmap(thumbnail);
        shown(image, thumbnail != null);
    }

    /**
     * Formats whole seconds as minutes and two-digit seconds with no hour field, so 3725 gives
     * 62:05 and 5 gives 0:05. Locale.US keeps ASCII digits whatever the device locale is.
     */
    static String time(int seconds) {
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
