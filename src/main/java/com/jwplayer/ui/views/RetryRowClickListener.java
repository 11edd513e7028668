/*
 * Forwards a click to PlaylistAdapter.onRetryClick with target, which must be a PlaylistAdapter or
 * onClick throws a ClassCastException.
 */
package com.jwplayer.ui.views;

import android.view.View;

import ui.adapters.PlaylistAdapter;

/**
 * Click on the playlist's extra row: the adapter's retry action.
 */
public final class RetryRowClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public RetryRowClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        PlaylistAdapter.onRetryClick((PlaylistAdapter) target, view);
    }
}
