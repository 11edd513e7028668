/*
 * Inflates the next-up layout into itself and fills its two text views; a null title or countdown
 * becomes empty text before it reaches setText.
 */
package com.jwplayer.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.R;

/**
 * The countdown card over the playlist when an item completes: the next item's title and the
 * countdown text.
 */
public class PlaylistFullscreenNextUpView extends LinearLayout {
    public PlaylistFullscreenNextUpView(Context context) {
        super(context);
        // Inflating with attach set to true makes this view the layout's parent, so the
        // findViewById calls below find the title and text views.
        LayoutInflater.from(context).inflate(R.layout.jw_playlist_next_up, this, true);
    }

    public final void setTitle(String title) {
        ((TextView) findViewById(R.id.playlist_next_up_title)).setText(title == null ? "" : title);
    }

    public final void setCountdown(String countdown) {
        ((TextView) findViewById(R.id.playlist_next_up_text)).setText(countdown == null ? "" : countdown);
    }
}
