package com.jwplayer.ui.views;

import androidx.lifecycle.Observer;

/**
 * Observer over the playlist rows; kind 5 shows the overlay text on the next-up row.
 */
public final class a_2 implements Observer {
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        ((s_2) target).q((String) value);
    }
}
