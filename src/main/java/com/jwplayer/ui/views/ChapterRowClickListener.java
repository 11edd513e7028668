/*
 * Forwards a click on a chapter row to ChapterAdapter.onChapterClick, passing the stored target
 * and the clicked view.
 */
package com.jwplayer.ui.views;

import android.view.View;

import ui.adapters.ChapterAdapter;

/**
 * Click on a chapter row.
 */
public final class ChapterRowClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ChapterRowClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The target must be a ChapterAdapter, or this cast throws ClassCastException.
        ChapterAdapter.onChapterClick((ChapterAdapter) target, view);
    }
}
