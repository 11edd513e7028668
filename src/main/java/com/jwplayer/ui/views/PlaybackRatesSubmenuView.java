/*
 * Adapts SubmenuView to playback rates. bind subscribes to the items, live state and selected item
 * of the inherited viewModel. Rates are labelled by their own string, and a pick passes the chosen
 * string to PlaybackSpeedViewModel.setPlaybackRate.
 */
package com.jwplayer.ui.views;

import android.content.Context;
import android.view.View;

import java.util.List;

import app.playback.PlaybackSpeedViewModel;
import app.ui.ChapterObserver;
import app.ui.MultiViewObserver;
import player.state.UiComponent;

/**
 * The playback rates of the config as text ("0.5", "1.0", ...); a pick sets the rate.
 */
public class PlaybackRatesSubmenuView extends SubmenuView {
    public PlaybackRatesSubmenuView(Context context) {
        super(context, UiComponent.SETTINGS_PLAYBACK_SUBMENU);
    }

    @Override
    protected void bind() {
        watch(viewModel.getItems(), new MultiViewObserver(this, 4));
        watch(viewModel.getLiveState(), new ChapterObserver(this, 2));
        watch(viewModel.getSelectedItem(), selected -> showSelected(selected));
    }

    /**
     * The inherited viewModel must be a PlaybackSpeedViewModel here, or the cast throws.
     */
    @Override
    protected void pick(Object item) {
        ((PlaybackSpeedViewModel) viewModel).setPlaybackRate((String) item);
    }

    @Override
    protected String labelOf(Object item) {
        // Rates are already strings, so each label is the item itself.
        return (String) item;
    }

    public static void showRates(PlaybackRatesSubmenuView view, List rates) {
        view.showItems(rates);
    }

    public static void setAvailable(PlaybackRatesSubmenuView view, Boolean available) {
        // Null counts as unavailable, so the view is disabled.
        view.setEnabled(available != null && available);
    }

    public static void setShown(PlaybackRatesSubmenuView view, Boolean shown) {
        // Uses GONE rather than INVISIBLE, so a hidden page takes no space; null hides it.
        view.setVisibility(shown != null && shown ? View.VISIBLE : View.GONE);
    }
}
