/*
 * Builds the playlist overlay from a RecyclerView of items, a next-up card placed in the list's
 * parent, and close, cancel and exit-fullscreen buttons. bind takes the PlaylistPanelViewModel,
 * gives the list a new PlaylistAdapter and registers observers on the model's LiveData for the
 * owner. The static methods take the view plus a click or a value and update the adapter, the card
 * or the title. Which list reaches the adapter depends on player readiness: showPlaylist acts only
 * while it is not ready, showRelatedItems only once it is. Clicks and list updates check for a
 * null model or adapter, so anything before bind is dropped.
 */
package com.jwplayer.ui.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.playback.PlaylistPanelViewModel;
import app.playback.ViewObserver;
import app.playback.ViewUpdateObserver2;
import app.playback.ViewUpdateObserver4;
import app.playback.ViewUpdateObserver5;
import app.playback.ViewUpdateObserver6;
import app.playback.ViewUpdateObserver7;
import app.ui.MenuLayoutObserver;
import app.ui.MenuPlaylistObserver;
import app.ui.NextUpClickHandler;
import app.ui.PlaylistClickHandler;
import app.ui.R;
import app.ui.SubmenuObserver;
import app.ui.ViewClickHandler;
import imaging.ImageLoaderImpl;
import player.state.UiComponent;
import ui.adapters.PlaylistAdapter;

/**
 * The playlist and related-items overlay: one row per item (a tap plays it) and, after an item
 * completes, the countdown card to the next one.
 */
public class PlaylistView extends BaseControlView {
    private final RecyclerView list;
    private final PlaylistFullscreenNextUpView nextUpCard;
    /**
     * Null until bind; adapter is assigned right after it, so a non-null adapter means viewModel
     * is set too.
     */
    private PlaylistPanelViewModel viewModel;
    private PlaylistAdapter adapter;

    public PlaylistView(Context context) {
        super(context, R.layout.jw_playlist, UiComponent.PLAYLIST);
        list = findViewById(R.id.playlist_items);
        list.setLayoutManager(new LinearLayoutManager(context));
        nextUpCard = new PlaylistFullscreenNextUpView(context);
        ((ViewGroup) list.getParent()).addView(nextUpCard, 1, new LinearLayout.LayoutParams(-1, -2));
        // Hidden until setCountingDown turns it on.
        nextUpCard.setVisibility(View.GONE);
        findViewById(R.id.playlist_close).setOnClickListener(new PlaylistClickHandler(this, 0));
        nextUpCard.findViewById(R.id.playlist_next_up_cancel).setOnClickListener(new NextUpClickHandler(this, 1));
        findViewById(R.id.playlist_exit_fullscreen).setOnClickListener(new ViewClickHandler(this, 1));
    }

    @Override
    protected void bind(Object model) {
        viewModel = (PlaylistPanelViewModel) model;
        // Each bind builds a new adapter and the next line puts it on the list in place of the old
        // one.
        adapter = new PlaylistAdapter(viewModel, new ImageLoaderImpl(getContext()), owner(), null, findViewById(R.id.playlist_poster), false);
        list.setAdapter(adapter);
        watch(viewModel.getEnabledState(), new ViewUpdateObserver4(this, 3));
        watch(viewModel.getUpNextItems(), new ViewUpdateObserver6(this, 5));
        watch(viewModel.getDisplayedItems(), new MenuPlaylistObserver(this, 1));
        watch(viewModel.getCurrentIndex(), new ViewObserver(this, 4));
        watch(viewModel.getAutoAdvanceActive(), new ViewUpdateObserver7(this, 6));
        watch(viewModel.getPlayerReady(), new SubmenuObserver(this, 3));
        watch(viewModel.getViewable(), new MenuLayoutObserver(this, 2));
        watch(viewModel.getOverlayTitle(), new ViewUpdateObserver2(nextUpCard, 2));
        watch(viewModel.getOverlayText(), new ViewUpdateObserver5(nextUpCard, 5));
    }

    /** Close: the overlay goes away. */
    public static void onCloseClick(PlaylistView view, View clicked) {
        // Before bind there is no model, so a close click does nothing.
        if (view.viewModel != null) {
            view.viewModel.setEnabled(false);
        }
    }

    /** Cancel on the countdown card. */
    public static void onCancelClick(PlaylistView view, View clicked) {
        if (view.viewModel != null) {
            view.viewModel.cancelAutoAdvance();
        }
    }

    public static void onExitFullscreenClick(PlaylistView view, View clicked) {
        if (view.viewModel != null) {
            view.viewModel.exitFullscreen();
        }
    }

    public static void setShown(PlaylistView view, Boolean shown) {
        shown(view, shown);
    }

    /** The current playlist before the related feed is ready. */
    public static void showPlaylist(PlaylistView view, List items) {
        // Skipped once the player is ready, so the related items put in by showRelatedItems are
        // not overwritten; a null value counts as not ready.
        if (view.adapter != null && !Boolean.TRUE.equals(view.viewModel.getPlayerReady().getValue())) {
            view.adapter.setItems(items, false);
        }
    }

    /** The related feed's items, once the feed is ready: before that a tap plays the playlist's item. */
    public static void showRelatedItems(PlaylistView view, List items) {
        // Boolean.TRUE.equals counts a null value as not ready, so nothing is written before
        // readiness is known.
        if (view.adapter != null && Boolean.TRUE.equals(view.viewModel.getPlayerReady().getValue())) {
            view.adapter.setItems(items, false);
        }
    }

    public static void setCurrentIndex(PlaylistView view, Integer index) {
        // A null index leaves the adapter as it is.
        if (view.adapter != null && index != null) {
            view.adapter.currentIndex = index;
            // notifyDataSetChanged rebinds every row, so both the old and the new current rows
            // redraw.
            view.adapter.notifyDataSetChanged();
        }
    }

    public static void setCountingDown(PlaylistView view, Boolean countingDown) {
        // The card's visibility follows the countingDown value.
        shown(view.nextUpCard, countingDown);
    }

    /** Once the feed is ready the title names it as related items. */
    public static void setFeedReady(PlaylistView view, Boolean feedReady) {
        // A null value counts as false, so the title reads as the playlist.
        text(view.findViewById(R.id.playlist_title), view.getResources().getString(feedReady != null && feedReady ? R.string.jw_related : R.string.jw_playlist));
    }

    /** Exit fullscreen is offered only while the player is viewable in fullscreen. */
    public static void setExitFullscreenVisible(PlaylistView view, Boolean viewable) {
        shown(view.findViewById(R.id.playlist_exit_fullscreen), viewable);
    }
}
