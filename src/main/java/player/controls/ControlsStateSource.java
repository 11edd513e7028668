/*
 * Lets a control expose its state as LiveData and report its current UiComponent.
 */
package player.controls;

import androidx.lifecycle.LiveData;

import player.state.UiComponent;

public
interface ControlsStateSource {
    public
    LiveData getLiveState();

    public
    UiComponent getCurrentType();
}
