package com.jwplayer.ui.views;

import android.view.View;

import ui.adapters.PlaylistAdapter;

/**
 * Click on the playlist's extra row: the adapter's retry action.
 */
public final class h_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public h_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        PlaylistAdapter.onRetryClick((PlaylistAdapter) target, view);
    }
}
