package com.jwplayer.b;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * Cast state: a() tells whether a cast session is connected; the field a forwards the playback
 * rate, the subtitle track and the playlist position to the receiver of that session.
 */
public final class g {

    /**
     * Commands for the media playing on the connected receiver.
     */
    public final class Remote {
        public final void a(float rate) {
            RemoteMediaClient client = client();
            if (client != null) {
                client.setPlaybackRate(rate);
            }
        }

        public final void a(int trackIndex) {
            RemoteMediaClient client = client();
            if (client != null) {
                client.setActiveMediaTracks(new long[]{trackIndex});
            }
        }

        /**
         * The playlist index the receiver plays, 0 without a session.
         */
        public final int a() {
            RemoteMediaClient client = client();
            return client != null ? client.getCurrentItemIndex() : 0;
        }
    }

    private final SessionManager sessionManager;
    public final Remote a = new Remote();

    public g(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public final boolean a() {
        CastSession session = sessionManager != null ? sessionManager.getCurrentCastSession() : null;
        return session != null && session.isConnected();
    }

    private RemoteMediaClient client() {
        CastSession session = sessionManager != null ? sessionManager.getCurrentCastSession() : null;
        return session != null ? session.getRemoteMediaClient() : null;
    }
}
