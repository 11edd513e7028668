package player.controls.factory;

import java.util.ArrayList;

/**
 * Components whose view ControlsManager leaves alone; every control view takes part by default.
 */
public final class ControlsDefaults {
    public static final ArrayList excluded = new ArrayList();

    private ControlsDefaults() {
    }
}
