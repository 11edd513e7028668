/*
 * Features whose use LicenseChecker gates by license level.
 */
package license;

public enum LicenseFeature {
    SETUP,
    CASTING,
    ADS,
    DRM,
    RECOMMENDATIONS,
    IMA_DAI
}
