package pip;

/**
 * The player's picture-in-picture control, as the player and the ad overlay hold it; PipController
 * is the one implementation.
 */
public interface PipHandle {
}
