/*
 * Defines only the listener callback; registering listeners and holding the provider are left to
 * implementations such as PlayerHolder.
 */
package progress;

import player.core.SessionEvent;

/**
 * Where the player's parts find the native provider that plays now; listeners hear when another
 * provider becomes the active one.
 */
public interface ContentProgressSource {

    interface Listener {
        void onSessionEvent(SessionEvent event);
    }
}
