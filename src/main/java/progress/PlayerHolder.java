package progress;

import app.api.ActivePlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import player.core.ActivePlayerHolder;
import player.core.PlaybackState;

/**
 * The player view's holder of the active native provider, with listeners told each provider that
 * becomes active (activate); a listener added later hears of the current one at once.
 */
public class PlayerHolder extends ActivePlayerHolder implements ContentProgressSource {
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /** The active provider, or null. */
    public final PlaybackState getPlayer() {
        return activePlayer instanceof PlaybackState ? (PlaybackState) activePlayer : null;
    }

    public final void addListener(Listener listener) {
        listeners.add(listener);
        if (activePlayer != null) {
            listener.onSessionEvent(activePlayer);
        }
    }

    public final void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public final void activate(ActivePlayer player) {
        activePlayer = player;
        for (Listener listener : listeners) {
            listener.onSessionEvent(player);
        }
    }
}
