package sync;

/**
 * Handed to controller.PlayerController; the player reads nothing from it.
 */
public final class SyncHelper {
}
