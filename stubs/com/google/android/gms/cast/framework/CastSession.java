// Stand-in for the cast framework's CastSession (not served): a Session to a cast receiver whose
// remote media client takes what is sent to the receiver.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession extends Session {
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();

    public CastSession(String sessionId) {
        super(sessionId);
    }

    public final RemoteMediaClient getRemoteMediaClient() {
        return connected ? remoteMediaClient : null;
    }
}
