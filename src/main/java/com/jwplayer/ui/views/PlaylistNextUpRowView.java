/*
 * Reuses the next-up layout as a playlist row, hides its cancel button, and writes the title and
 * the countdown. showCountdown and clearCountdown both end in setCountdownText, which turns null
 * into empty text.
 */
package com.jwplayer.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.R;

/**
 * The playlist row of the item that plays next while casting: its title and the countdown.
 */
public class PlaylistNextUpRowView extends LinearLayout {
    public PlaylistNextUpRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.jw_playlist_next_up, this, true);
        // The row offers no cancel, so the layout's cancel button stays hidden for the row's whole
        // life.
        findViewById(R.id.playlist_next_up_cancel).setVisibility(GONE);
    }

    public final void setTitle(String title) {
        ((TextView) findViewById(R.id.playlist_next_up_title)).setText(title == null ? "" : title);
    }

    /** The countdown runs: starting seconds and seconds left. */
    public final void showCountdown(Integer starting, Integer left) {
        // Only the seconds left are written, so (15, 7) shows "7"; a null left clears the text.
        setCountdownText(left == null ? "" : String.valueOf(left));
    }

    /** The countdown stopped. */
    public final void clearCountdown() {
        setCountdownText("");
    }

    public final void setCountdownText(String text) {
        ((TextView) findViewById(R.id.playlist_next_up_text)).setText(text == null ? "" : text);
    }
}
