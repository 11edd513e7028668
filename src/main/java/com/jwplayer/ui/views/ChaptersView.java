/*
 * Shows the current item's chapters in a vertical RecyclerView, using a ChapterAdapter that bind
 * creates, and shows the current chapter's title in a label. The close button asks the view model
 * to hide the player. showChapters swaps the adapter's list and redraws it, and it does nothing
 * before bind has created the adapter.
 */
package com.jwplayer.ui.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import app.playback.ChaptersViewModel;
import app.seek.Chapter;
import app.ui.ChapterObserver;
import app.ui.MultiViewObserver;
import app.ui.R;
import app.ui.VisibilityObserver;
import player.state.UiComponent;
import ui.adapters.ChapterAdapter;

/**
 * The chapters of the current item; a tap seeks to one and closes the list.
 */
public class ChaptersView extends BaseControlView {
    private final RecyclerView list;
    private ChaptersViewModel viewModel;
    private ChapterAdapter adapter;

    public ChaptersView(Context context) {
        super(context, R.layout.jw_chapters, UiComponent.CHAPTERS);
        list = findViewById(R.id.chapters_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        // viewModel stays null until bind runs, so a close tap before binding is ignored.
        findViewById(R.id.chapters_close).setOnClickListener(view -> {
            if (viewModel != null) {
                viewModel.hidePlayer();
            }
        });
    }

    @Override
    protected void bind(Object model) {
        viewModel = (ChaptersViewModel) model;
        // The Formatter writes into this same builder, and both are handed to the adapter
        // together.
        StringBuilder builder = new StringBuilder();
        adapter = new ChapterAdapter(viewModel, new Formatter(builder, Locale.getDefault()), builder);
        list.setAdapter(adapter);
        watch(viewModel.fullscreenData, new VisibilityObserver(this, 0));
        watch(viewModel.getStateData(), new MultiViewObserver(this, 1));
        watch(viewModel.getOutcomes(), new ChapterObserver(this, 0));
        // A null chapter clears the label to an empty string instead of passing null to text.
        watch(viewModel.getDetails(), chapter -> text(findViewById(R.id.chapters_current), chapter == null ? "" : ((Chapter) chapter).getTitle()));
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every row rebinds; a call before
     * bind is dropped, not queued.
     */
    public static void showChapters(ChaptersView view, List chapters) {
        if (view.adapter != null) {
            view.adapter.items = chapters;
            view.adapter.notifyDataSetChanged();
        }
    }
}
