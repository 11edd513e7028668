/*
 * isEnabled returns the third constructor parameter, enabled. The second parameter, flagValue, is
 * a separate boolean and does not change what isEnabled reports.
 */
package app.result;

import player.state.ControllerHost;

public class FlagResult extends BaseResult {
    private final boolean enabled;

    public FlagResult(ControllerHost host, boolean flagValue, boolean enabled, String error) {
        super(host);
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
