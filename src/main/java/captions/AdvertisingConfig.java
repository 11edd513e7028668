/*
 * Subclasses report their kind through getType, so callers can branch on it before casting.
 */
package captions;

/**
 * Base of the player's advertising settings. getType() tells the kind: 1 is a VAST schedule
 * (VastAdvertisingConfig).
 */
public abstract class AdvertisingConfig {

    public abstract int getType();
}
