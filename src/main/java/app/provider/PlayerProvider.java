package app.provider;

import android.app.Activity;
import android.widget.FrameLayout;

import player.state.ControllerHost;

/**
 * The player view: a FrameLayout built from the host Activity, the one place that builds the
 * player's object graph. getPlayer returns the player (controller.PlayerController).
 */
public class PlayerProvider extends FrameLayout {

    private ControllerHost player;

    public PlayerProvider(Activity activity) {
        super(activity);
    }

    public ControllerHost getPlayer() {
        return this.player;
    }
}
