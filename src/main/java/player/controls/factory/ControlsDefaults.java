/*
 * Holds one static list of the UI components that ControlsManager skips. The static block fills it
 * once, with only the ad controls.
 */
package player.controls.factory;

import java.util.ArrayList;

/**
 * Components whose view ControlsManager leaves alone: the ad controls, which have no view in the
 * container (the ad overlay shows them); every control view takes part.
 */
public final class ControlsDefaults {
    public static final ArrayList excluded = new ArrayList();

    static {
        // Runs once, when the class is first used, so the entry is in place before any read of the
        // list.
        excluded.add(player.state.UiComponent.ADS_CONTROL);
    }

    private ControlsDefaults() {
    }
}
