/*
 * Implements SettingsCallbacks against the SETTINGS_MENU plugin, fetched from the owner's controls
 * map on each call. The three actions post a task to the owner's handler instead of acting at
 * once, so their effect comes after the call returns.
 */
package player.controls;

import app.playback.BaseMenuPlugin;
import player.state.UiComponent;

final class SettingsMenuBridge implements ControlsComponents.SettingsCallbacks {
    final ControlsComponents owner;

    SettingsMenuBridge(ControlsComponents controlsComponents) {
        owner = controlsComponents;
    }

    @Override
    public final void openCaptionsSettings() {
        BaseMenuPlugin settingsMenu = (BaseMenuPlugin)owner.controls.get(UiComponent.SETTINGS_MENU);
        owner.handler.post(new ShowCaptionsSettingsTask(settingsMenu));
    }

    @Override
    public final void openPlaybackSettings() {
        BaseMenuPlugin settingsMenu = (BaseMenuPlugin)owner.controls.get(UiComponent.SETTINGS_MENU);
        owner.handler.post(new ShowPlaybackSettingsTask(settingsMenu));
    }

    @Override
    public final void setSettingsVisible(boolean visible) {
        BaseMenuPlugin settingsMenu = (BaseMenuPlugin)owner.controls.get(UiComponent.SETTINGS_MENU);
        owner.handler.post(new SetMenuVisibleTask(settingsMenu, visible));
    }

    @Override
    public final boolean isSettingsVisible() {
        // The LiveData holds null until a value is set; that case is reported as false rather than
        // unboxed.
        Boolean enabled = (Boolean)((BaseMenuPlugin)owner.controls.get(UiComponent.SETTINGS_MENU)).getEnabledState().getValue();
        if (enabled != null) {
            return enabled;
        }
        return false;
    }
}
