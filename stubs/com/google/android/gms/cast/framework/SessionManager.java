// Stand-in for the cast framework's SessionManager (not served): holds the current session and
// tells the registered listeners as a session starts and ends. startSession plays the receiver
// device accepting a connection; endCurrentSession is the framework's own call.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {
    private final List<SessionManagerListener> listeners = new ArrayList<>();
    private CastSession current;

    /**
     * The type is ignored, so each listener hears every session; the cast framework only calls a
     * listener for sessions of the class it was added with.
     */
    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {
        listeners.remove(listener);
    }

    public CastSession getCurrentCastSession() {
        return current;
    }

    @SuppressWarnings("unchecked")
    public void startSession(CastSession session) {
        current = session;
        for (SessionManagerListener listener : new ArrayList<>(listeners)) {
            listener.onSessionStarting(session);
        }
        session.connected = true;
        for (SessionManagerListener listener : new ArrayList<>(listeners)) {
            listener.onSessionStarted(session, session.getSessionId());
        }
    }

    @SuppressWarnings("unchecked")
    public void endCurrentSession(boolean stopCasting) {
        CastSession session = current;
        if (session == null) {
            return;
        }
        for (SessionManagerListener listener : new ArrayList<>(listeners)) {
            listener.onSessionEnding(session);
        }
        session.connected = false;
        current = null;
        for (SessionManagerListener listener : new ArrayList<>(listeners)) {
            listener.onSessionEnded(session, 0);
        }
    }
}
