package player.controls.factory;

/**
 * Makes the control views that ControlViewMap hands out.
 */
public interface ComponentFactory {
}
