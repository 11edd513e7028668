package settings;

/**
 * The player's settings as handed to controller.PlayerController; the player reads nothing from it.
 */
public final class SettingsHolder {
}
