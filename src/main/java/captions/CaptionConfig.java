package captions;

/**
 * Base of the player's advertising settings. getType() tells the kind: 1 is a VAST schedule
 * (CaptionConfigEntry).
 */
public abstract class CaptionConfig {

    public abstract int getType();
}
