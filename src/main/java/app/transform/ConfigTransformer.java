/*
 * Returns what PlayerConfig.Builder, seeded with the given config, builds, with no setter called
 * in between.
 */
package app.transform;

import player.config.PlayerConfig;

/**
 * Adapts a config for the IMA plugin before setup; the player's config already carries everything
 * that plugin reads, so the config goes on as built.
 */
public final class ConfigTransformer {

    private ConfigTransformer() {
    }

    public static PlayerConfig transform(PlayerConfig config) {
        return new PlayerConfig.Builder(config).build();
    }
}
