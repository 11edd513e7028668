package app.connectivity;

/**
 * Network watching handed to the web player; the player reads the network itself when the page is
 * ready.
 */
public final class ConnectionMonitor {
}
