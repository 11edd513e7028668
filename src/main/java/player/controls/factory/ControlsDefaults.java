package player.controls.factory;

import java.util.ArrayList;

import player.state.UiComponent;

/**
 * Components whose view ControlsManager leaves alone: the container holds all others.
 */
public final class ControlsDefaults {
    public static final ArrayList excluded = new ArrayList();

    static {
        excluded.add(UiComponent.PLAYER_CONTROLS_CONTAINER);
    }

    private ControlsDefaults() {
    }
}
