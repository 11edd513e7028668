/*
 * Adds https: only to URLs that begin with //; a null URL or any other URL comes back unchanged.
 */
package ads.progress;

/**
 * Turns an ad media URL as IMA gives it into the one the player loads: a scheme-relative URL
 * ("//host/ad.mp4") gets https.
 */
public final class AdMediaUrlResolver {

    public String resolve(String url) {
        return url != null && url.startsWith("//") ? "https:" + url : url;
    }
}
