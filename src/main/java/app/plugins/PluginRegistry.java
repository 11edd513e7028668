package app.plugins;

/**
 * The player's plugin set; WebPlayerController requires one before it adds the plugin settings to
 * the setup config.
 */
public final class PluginRegistry {
}
