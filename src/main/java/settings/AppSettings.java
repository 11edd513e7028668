package settings;

/**
 * Handed to PlayerHtmlLoader; it holds nothing the loader reads.
 */
public final class AppSettings {
}
