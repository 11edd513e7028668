package player.controls;

import app.playback.BaseMenuPlugin;
import app.playback.PlaybackViewModel;
import player.state.UiComponent;

/**
 * Enables the menu, then selects the captions submenu. target must be a PlaybackViewModel.
 */
public final class ShowCaptionsSettingsTask implements Runnable {
    public final BaseMenuPlugin target;

    public ShowCaptionsSettingsTask(BaseMenuPlugin plugin) {
        target = plugin;
    }

    @Override
    public final void run() {
        target.setEnabled(Boolean.valueOf(true));
        ((PlaybackViewModel) target).setSelectedTrack(UiComponent.SETTINGS_CAPTIONS_SUBMENU);
    }
}
