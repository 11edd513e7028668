package license;

/**
 * Stands for the licence key's store, SharedPreferences "jw-prefs" under "jw-license", which
 * PlayerHtmlLoader reads.
 */
public final class LicenseStore {
}
