/*
 * License tiers that LicenseChecker compares against each feature's allowed list.
 */
package license;

public enum LicenseLevel {
    INVALID,
    FREE,
    PREMIUM,
    PLATINUM,
    ENTERPRISE,
    DEVELOPER,
    UNLIMITED,
    TRIAL,
    LEGACY_ADS
}
