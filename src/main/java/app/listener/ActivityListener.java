package app.listener;

/**
 * Marks a component that follows the host activity's player state (PlayerStateListener,
 * ActivityVolumeController); it declares no callbacks of its own.
 */
public interface ActivityListener {
}
