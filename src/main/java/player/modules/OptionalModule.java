/*
 * One constant per separately shipped module, each with its own mutable loaded flag.
 */
package player.modules;

/**
 * Player modules that ship separately. loaded caches a positive class lookup.
 */
public enum OptionalModule {
    IMA,
    CHROMECAST;

    public boolean loaded;
}
