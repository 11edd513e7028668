package player.controls;

import app.playback.BaseMenuPlugin;
import app.playback.SettingsMenuViewModel;
import player.state.UiComponent;

/**
 * Enables the menu, then selects the captions submenu. target must be a SettingsMenuViewModel.
 */
public final class ShowCaptionsSettingsTask implements Runnable {
    public final BaseMenuPlugin target;

    public ShowCaptionsSettingsTask(BaseMenuPlugin plugin) {
        target = plugin;
    }

    @Override
    public final void run() {
        target.setEnabled(Boolean.valueOf(true));
        ((SettingsMenuViewModel) target).showSubmenu(UiComponent.SETTINGS_CAPTIONS_SUBMENU);
    }
}
