/*
 * Single callback: true when interaction begins, false when it ends.
 */
package player.controls;

/**
 * Told when the viewer starts or stops interacting with the controls.
 */
public interface InteractionListener {
    void onInteractionChanged(boolean interacting);
}
