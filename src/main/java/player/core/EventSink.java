/*
 * A callback that receives the observer of the ad player now using the shared media controller.
 */
package player.core;

import player.state.PlayerStateObserver;

/**
 * Takes the ad player that has just started playing through the shared media controller, so it can
 * be told (PlayerStateObserver.onRelease) when content takes the controller back.
 */
public interface EventSink {
    void dispatch(PlayerStateObserver observer);
}
