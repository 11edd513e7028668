/*
 * Classifies stream URLs for ExoPlayer and supplies the page's text overrides, which are always
 * empty.
 */
package app.serialization;

import android.net.Uri;

import app.context.ContextHolder;

import com.google.android.exoplayer2.util.Util;

import org.json.JSONObject;

/**
 * Stream format of a URL (ExoPlayer's content types: 0 DASH, 1 SmoothStreaming, 2 HLS, 3 other)
 * and the page's "intl" texts for a host context.
 */
public final class StreamFormatMapper {

    public static int formatFor(String url) {
        // ExoPlayer infers the type from the URL path, so a path ending in .m3u8 gives 2 and one
        // ending in .mpd gives 0.
        return Util.inferContentType(Uri.parse(url));
    }

    /**
     * The app ships no translations of the player's texts, so the page keeps its own.
     */
    public JSONObject toJson(ContextHolder contextHolder) {
        return new JSONObject();
    }
}
