/*
 * Empty interface that only scopes two callbacks, each passed the host instance.
 */
package app.ads.core;

@Deprecated
public interface PlaybackHost {

    public interface MessageListener {
        void onMessage(PlaybackHost host, String message);
    }

    public interface ReadyListener {
        void onReady(PlaybackHost host);
    }
}
