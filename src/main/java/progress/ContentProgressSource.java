package progress;

import player.core.SessionEvent;

/**
 * Where the content's native provider is found; listeners learn which provider plays now.
 */
public interface ContentProgressSource {

    interface Listener {
        void onSessionEvent(SessionEvent event);
    }
}
