package progress;

import player.core.SessionEvent;

/**
 * Where the content's native provider is found (PlayerHolder); its listeners hear each provider
 * that becomes the content's.
 */
public interface ContentProgressSource {

    interface Listener {
        void onSessionEvent(SessionEvent event);
    }
}
