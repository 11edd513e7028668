package com.jwplayer.b;

/**
 * The cast session state the player consults: a() tells whether a cast session is connected, and
 * field a is that session's remote playback (current item index, playback rate, subtitle track).
 */
public final class g {

    /**
     * The remote side of a connected cast session.
     */
    public interface Remote {
        int a();

        void a(float rate);

        void a(int trackIndex);
    }

    /**
     * Set by the cast part while a session is connected, null otherwise.
     */
    public Remote a;

    public boolean a() {
        return this.a != null;
    }
}
