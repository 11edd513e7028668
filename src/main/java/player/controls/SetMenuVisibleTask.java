/*
 * A Runnable that passes the stored flag to the plugin's setEnabled when run, so
 * SettingsMenuBridge can post that change to a handler.
 */
package player.controls;

import app.playback.BaseMenuPlugin;

public final
class SetMenuVisibleTask
implements Runnable {
    public final
    BaseMenuPlugin target;
    public final
    boolean visible;

    @Override
    public final
    void run() {
        this.target.setEnabled(this.visible);
    }

    public
    SetMenuVisibleTask(BaseMenuPlugin baseMenuPlugin, boolean visible) {
        this.target = baseMenuPlugin;
        this.visible = visible;
    }
}
