package progress;

import player.core.PlaybackState;
import player.core.SessionEvent;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds the content's native provider; setting one tells every registered listener.
 */
public class PlayerHolder implements ContentProgressSource {
    private final Set<Listener> listeners = new CopyOnWriteArraySet<>();
    private PlaybackState player;

    public PlaybackState getPlayer() {
        return player;
    }

    public void setPlayer(PlaybackState player) {
        this.player = player;
        for (Listener listener : listeners) {
            listener.onSessionEvent((SessionEvent) player);
        }
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }
}
