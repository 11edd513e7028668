/*
 * Builds the control layer. The constructor creates each child control, adds it to one frame
 * stretched to fill it, and keeps a reference that the getters hand out. bind shows the container
 * and subscribes to the overlay and hint values, which setOverlayVisible and setHintVisible apply
 * to the frame and the hint. Children added later draw over earlier ones by default, so the error
 * view is added last and sits on top.
 */
package com.jwplayer.ui.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.playback.PlaybackOverlayViewModel;
import app.playback.ViewUpdateObserver5;
import app.playback.ViewUpdateObserver6;
import app.ui.R;
import player.state.UiComponent;

/**
 * The root of the native controls over the player: it holds one view per control, which
 * ControlViewMap hands to ControlsManager, and itself stands for PLAYER_CONTROLS_CONTAINER. A tap
 * on it reaches the page as a display click and shows or hides the centre controls and the control bar.
 */
public class ControlsContainerView extends BaseControlView {
    private final OverlayView overlay;
    private final CenterControlsView centerControls;
    private final SideSeekView sideSeek;
    private final ControlbarView controlbar;
    private final NextUpView nextUp;
    private final ChaptersView chapters;
    private final MenuView menu;
    private final CastingMenuView castingMenu;
    private final PlaylistView playlist;
    private final ErrorView error;
    private PlaybackOverlayViewModel viewModel;

    public ControlsContainerView(Context context) {
        super(context, R.layout.jw_controls_container, UiComponent.PLAYER_CONTROLS_CONTAINER);
        // Every child goes into controls_frame, so setOverlayVisible shows or hides all of them at
        // once.
        ViewGroup frame = findViewById(R.id.controls_frame);
        overlay = add(frame, new OverlayView(context));
        centerControls = add(frame, new CenterControlsView(context));
        sideSeek = add(frame, new SideSeekView(context));
        controlbar = add(frame, new ControlbarView(context));
        nextUp = add(frame, new NextUpView(context));
        chapters = add(frame, new ChaptersView(context));
        menu = add(frame, new MenuView(context));
        castingMenu = add(frame, new CastingMenuView(context));
        playlist = add(frame, new PlaylistView(context));
        error = add(frame, new ErrorView(context));
        // A tap does three things in order: it reports the display click, fires the centre
        // controls' click handler and toggles the control bar. All three are skipped until bind
        // sets viewModel.
        setOnClickListener(view -> {
            if (viewModel != null) {
                viewModel.sendDisplayClick();
                centerControls.callOnClick();
                controlbar.onTap();
            }
        });
    }

    private static <T extends View> T add(ViewGroup frame, T view) {
        // -1 is MATCH_PARENT in both directions, so each control covers the whole frame.
        frame.addView(view, new ConstraintLayout.LayoutParams(-1, -1));
        return view;
    }

    @Override
    protected void bind(Object model) {
        viewModel = (PlaybackOverlayViewModel) model;
        // The container is made visible on bind, whatever its visibility was before.
        setVisibility(View.VISIBLE);
        watch(viewModel.getOverlayLive(), new ViewUpdateObserver5(this, 3));
        watch(viewModel.getHintLive(), new ViewUpdateObserver6(this, 3));
    }

    /** Outside ad breaks the controls are shown; during one only the hint is. */
    public static void setOverlayVisible(ControlsContainerView view, Boolean overlayVisible) {
        // Null counts as visible, so the controls show until the model reports false.
        shown(view.findViewById(R.id.controls_frame), overlayVisible == null || overlayVisible);
    }

    public static void setHintVisible(ControlsContainerView view, Boolean hintVisible) {
        shown(view.findViewById(R.id.controls_hint), hintVisible);
    }

    /**
     * These getters return the child instances created in the constructor; the fields are final,
     * so they never change.
     */
    public OverlayView getOverlayView() {
        return overlay;
    }

    public ControlbarView getControlbarView() {
        return controlbar;
    }

    public CenterControlsView getCenterControlsView() {
        return centerControls;
    }

    public NextUpView getNextUpView() {
        return nextUp;
    }

    public ErrorView getErrorView() {
        return error;
    }

    public PlaylistView getPlaylistView() {
        return playlist;
    }

    public MenuView getMenuView() {
        return menu;
    }

    public CastingMenuView getCastingMenuView() {
        return castingMenu;
    }

    public SideSeekView getSideSeekView() {
        return sideSeek;
    }

    public ChaptersView getChaptersView() {
        return chapters;
    }
}
