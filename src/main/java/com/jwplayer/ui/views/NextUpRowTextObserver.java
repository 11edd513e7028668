/*
 * Passes each observed value, cast to String, to setCountdownText on the target, which must be a
 * PlaylistNextUpRowView or the cast throws.
 */
package com.jwplayer.ui.views;

import androidx.lifecycle.Observer;

/**
 * Observer over the playlist rows; kind 5 shows the overlay text on the next-up row.
 */
public final class NextUpRowTextObserver implements Observer {
    public final Object target;
    public final int kind;

    public NextUpRowTextObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        ((PlaylistNextUpRowView) target).setCountdownText((String) value);
    }
}
