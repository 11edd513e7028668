/*
 * Four cast session states, declared in connect-then-disconnect order.
 */
package player.cast;

/**
 * The cast menu's view of the session to a receiver.
 */
public enum CastConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    DISCONNECTING
}
