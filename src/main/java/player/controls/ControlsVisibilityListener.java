/*
 * Views that ControlsManager.updateControls queries, shows or updates against a ControlViewMap.
 */
package player.controls;

public interface ControlsVisibilityListener {
    void show();

    boolean isVisible();

    void update(ControlViewMap viewMap);
}
