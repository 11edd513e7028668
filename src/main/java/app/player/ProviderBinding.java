/*
 * Registers itself on the given source as a PlayerHolder listener and tracks the latest
 * SessionEvent; on each event it calls removeAnalyticsListener with null on the previous session's
 * controller, if any, and then on the new one.
 */
package app.player;

import app.player3.ExoPlayerController;

import player.core.SessionEvent;

import progress.ContentProgressSource;
import progress.PlayerHolder;

public final class ProviderBinding implements ContentProgressSource.Listener {
    public ContentProgressSource provider;
    public SessionEvent currentHolder;

    public ProviderBinding(ContentProgressSource source) {
        provider = source;
        ((PlayerHolder)source).addListener(this);
    }

    @Override
    public final void onSessionEvent(SessionEvent event) {
        if (currentHolder != null) {
            ((ExoPlayerController)currentHolder.getPlayerSession()).removeAnalyticsListener(null);
        }

        currentHolder = event;
        ((ExoPlayerController)event.getPlayerSession()).removeAnalyticsListener(null);
    }
}
