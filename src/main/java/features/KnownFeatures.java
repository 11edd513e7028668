/*
 * Class initialization calls register once with no features, so entry holds an empty list.
 */
package features;

/**
 * The features this app registers; reading entry registers them once.
 */
public final class KnownFeatures {

    public static final Features.Entry entry = Features.register();

    private KnownFeatures() {
    }
}
