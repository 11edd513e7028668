/*
 * Shows the next-up card. One NextUpClickHandler serves both the card and its close button, and
 * onCardClick tells them apart by id. bind subscribes observers for visibility, text visibility,
 * poster, title and countdown. Taps do nothing until bind has set viewModel.
 */
package com.jwplayer.ui.views;

import android.content.Context;
import android.view.View;

import app.playback.NextUpViewModel;
import app.playback.ViewUpdateObserver3;
import app.playback.ViewUpdateObserver4;
import app.playback.ViewUpdateObserver5;
import app.playback.ViewUpdateObserver6;
import app.playback.ViewUpdateObserver7;
import app.ui.NextUpClickHandler;
import app.ui.R;
import imaging.ImageLoaderImpl;
import player.state.UiComponent;

/**
 * The card offering the next item near the end of the current one: its poster and title and the
 * seconds left; a tap plays it, close puts it aside.
 */
public class NextUpView extends BaseControlView {
    private NextUpViewModel viewModel;

    public NextUpView(Context context) {
        super(context, R.layout.jw_next_up, UiComponent.NEXT_UP);
        NextUpClickHandler clicks = new NextUpClickHandler(this, 0);
        setOnClickListener(clicks);
        findViewById(R.id.next_up_close).setOnClickListener(clicks);
    }

    @Override
    protected void bind(Object model) {
        // The model is kept in a field because onCardClick reads it.
        viewModel = (NextUpViewModel) model;
        watch(viewModel.getEnabledState(), new ViewUpdateObserver3(this, 3));
        watch(viewModel.visibleState, new ViewUpdateObserver4(this, 2));
        watch(viewModel.getNextUpTitle(), new ViewUpdateObserver5(this, 4));
        watch(viewModel.getNextUpSubtitle(), new ViewUpdateObserver6(this, 4));
        watch(viewModel.getRemaining(), new ViewUpdateObserver7(this, 5));
    }

    public static void onCardClick(NextUpView view, View clicked) {
        if (view.viewModel == null) {
            return;
        }
        // Close suspends next-up; a tap anywhere else on the card plays the next item.
        if (clicked.getId() == R.id.next_up_close) {
            view.viewModel.suspendNextUp();
        } else {
            view.viewModel.playNextUp();
        }
    }

    public static void setShown(NextUpView view, Boolean shown) {
        shown(view, shown);
    }

    /** The controls event can hide the card's texts. */
    public static void setTextsVisible(NextUpView view, Boolean visible) {
        // Hides by alpha, not by visibility, so the card keeps its layout space and still receives
        // taps; null counts as visible.
        view.setAlpha(visible == null || visible ? 1f : 0f);
    }

    /** The next item's image (PlaylistItemMapper keeps it in description). */
    public static void setPoster(NextUpView view, String imageUrl) {
        // A new ImageLoaderImpl is created for every call and given the poster view and URL.
        new ImageLoaderImpl(view.getContext()).loadImage(view.findViewById(R.id.next_up_poster), imageUrl);
    }

    public static void setTitle(NextUpView view, String title) {
        text(view.findViewById(R.id.next_up_title), title);
    }

    public static void setSecondsLeft(NextUpView view, Integer secondsLeft) {
        // Null clears the countdown; otherwise the number, for example 5, is formatted into the
        // next_up_countdown string.
        text(view.findViewById(R.id.next_up_countdown), secondsLeft == null ? "" : view.getResources().getString(R.string.next_up_countdown, secondsLeft));
    }
}
