/*
 * Stores the current native provider and pushes each change to the registered listeners
 * synchronously, inside setPlayer.
 */
package progress;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import player.core.NativeMediaProvider;
import player.core.SessionEvent;

/**
 * Holds the native provider that plays now (set when the provider is created) and tells its
 * listeners when it changes.
 */
public final class PlayerHolder implements ContentProgressSource {
    /**
     * A copy-on-write set: a duplicate add keeps one entry, and a listener may unregister during
     * notification because the loop walks a snapshot.
     */
    private final Set<Listener> listeners = new CopyOnWriteArraySet<>();
    private NativeMediaProvider player;

    public NativeMediaProvider getPlayer() {
        return this.player;
    }

    public void setPlayer(NativeMediaProvider player) {
        this.player = player;
        for (Listener listener : this.listeners) {
            // The provider must implement SessionEvent or this cast throws; null passes through as
            // null. Listeners added later are not told the current provider.
            listener.onSessionEvent((SessionEvent) player);
        }
    }

    public void addListener(Listener listener) {
        this.listeners.add(listener);
    }

    public void unregister(Listener listener) {
        this.listeners.remove(listener);
    }
}
