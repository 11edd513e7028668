// Stand-in for the cast framework's Session (not served): a connection to a receiver device, with
// its id and whether it is connected.
package com.google.android.gms.cast.framework;

public class Session {
    private final String sessionId;
    boolean connected;

    public Session(String sessionId) {
        this.sessionId = sessionId;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final boolean isConnected() {
        return connected;
    }
}
