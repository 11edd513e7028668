/*
 * A package-private static helper that normalises source URLs.
 */
package player.core;

/**
 * Makes a source URL from the page playable: a protocol-relative URL ("//host/path") gets
 * https; anything else is kept.
 */
final class UriParser {
    static String parse(String url) {
        if (url != null && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }
}
