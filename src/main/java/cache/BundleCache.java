package cache;

/**
 * Handed to PlayerHtmlLoader with the key it encodes; it holds nothing the loader reads.
 */
public final class BundleCache {
}
