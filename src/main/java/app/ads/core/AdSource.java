package app.ads.core;

/**
 * An image of an ad (its icon or picture), as AdMetadata.getSource gives it.
 */
@Deprecated
public abstract class AdSource {
}
