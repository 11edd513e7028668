/*
 * Implements CastingCallbacks by looking up the CASTING_MENU entry in the owner's controls map on
 * every call, so it works only after buildControls has stored the CastMenuPlugin there. The
 * getters and stopCasting delegate straight to that plugin.
 */
package player.controls;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.playback.BaseMenuPlugin;
import app.playback.CastMenuPlugin;
import player.state.UiComponent;

final class CastingMenuBridge implements ControlsComponents.CastingCallbacks {
    final ControlsComponents owner;

    CastingMenuBridge(ControlsComponents controlsComponents) {
        owner = controlsComponents;
    }

    @Override
    public final void showCastingMenu() {
        BaseMenuPlugin castingMenu = (BaseMenuPlugin)owner.controls.get(UiComponent.CASTING_MENU);
        // Enabling is posted to the owner's handler as a TaskRunnable of type 0, which calls
        // setEnabled(true) on the menu after this method returns.
        owner.handler.post(new TaskRunnable(castingMenu, 0));
    }

    @Override
    public final LiveData getCastDevices() {
        return ((CastMenuPlugin)owner.controls.get(UiComponent.CASTING_MENU)).getAvailable();
    }

    @Override
    public final LiveData getCastStatus() {
        return ((CastMenuPlugin)owner.controls.get(UiComponent.CASTING_MENU)).getConnectionState();
    }

    @Override
    public final LiveData getCastRoute() {
        return ((CastMenuPlugin)owner.controls.get(UiComponent.CASTING_MENU)).getSelectedRoute();
    }

    @Override
    public final void stopCasting() {
        ((CastMenuPlugin)owner.controls.get(UiComponent.CASTING_MENU)).disconnect();
    }

    /** The settings dialog's close: the casting menu keeps nothing open with it. */
    @Override
    public final void onDialogClosed() {
    }

    /** The casting menu holds no title, so the settings dialog shows its own. */
    @Override
    public final LiveData getTitle() {
        // Each call returns a new instance whose value stays null unless someone sets it.
        return new MutableLiveData();
    }
}
