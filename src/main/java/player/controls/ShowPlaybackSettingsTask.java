package player.controls;

import app.playback.BaseMenuPlugin;
import app.playback.SettingsMenuViewModel;
import player.state.UiComponent;

/**
 * Enables the menu first, then selects the playback submenu. target must also be a
 * SettingsMenuViewModel.
 */
public final
class ShowPlaybackSettingsTask
implements Runnable {
    public final
    BaseMenuPlugin target;

    public
    ShowPlaybackSettingsTask(BaseMenuPlugin baseMenuPlugin) {
        this.target = baseMenuPlugin;
    }

    @Override
    public final
    void run() {
        this.target.setEnabled(Boolean.valueOf(true));
        ((SettingsMenuViewModel) this.target).showSubmenu(UiComponent.SETTINGS_PLAYBACK_SUBMENU);
    }
}
