/*
 * Three callbacks with no data: player built, host started, host stopped.
 */
package listener;

/**
 * Told when the player is built (onInit) and when its host starts and stops.
 */
public interface PlayerListener {

    void onInit();

    void onStart();

    void onStop();
}
