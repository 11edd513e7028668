/*
 * Looks up the current cast session through the SessionManager on every call instead of caching
 * it, so the answers follow sessions as they start and end. With no manager or no session,
 * isConnected is false and Remote's commands do nothing.
 */
package com.jwplayer.cast;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * Cast state: isConnected() tells whether a cast session is connected; remote forwards the playback
 * rate and the subtitle track to the receiver of that session and reads its playlist position.
 */
public final class CastState {

    /**
     * Commands for the media playing on the connected receiver.
     */
    public final class Remote {
        public final void setPlaybackRate(float rate) {
            RemoteMediaClient client = client();
            if (client != null) {
                client.setPlaybackRate(rate);
            }
        }

        public final void setActiveTrack(int trackIndex) {
            RemoteMediaClient client = client();
            if (client != null) {
                // The track index is widened to a long and sent as a one-element array, which
                // makes it the only active track on the receiver.
                client.setActiveMediaTracks(new long[]{trackIndex});
            }
        }

        /**
         * The playlist index the receiver plays, 0 without a session.
         */
        public final int getCurrentItemIndex() {
            RemoteMediaClient client = client();
            return client != null ? client.getCurrentItemIndex() : 0;
        }
    }

    private final SessionManager sessionManager;
    /**
     * An inner class instance, so its methods reach this CastState's client().
     */
    public final Remote remote = new Remote();

    public CastState(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public final boolean isConnected() {
        // A session can exist without being connected, so both checks are needed.
        CastSession session = sessionManager != null ? sessionManager.getCurrentCastSession() : null;
        return session != null && session.isConnected();
    }

    private RemoteMediaClient client() {
        CastSession session = sessionManager != null ? sessionManager.getCurrentCastSession() : null;
        // The client may itself be null, and every caller tests for that.
        return session != null ? session.getRemoteMediaClient() : null;
    }
}
