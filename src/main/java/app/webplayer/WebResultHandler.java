/*
 * Parses cue JSON on the JavaScript bridge thread, where WebView calls annotated methods, then
 * posts the resulting list to the handler's thread. All registered listeners receive that same
 * list.
 */
package app.webplayer;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import ads.cues.AdCuePoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import seekrange.CueListener;

/**
 * The page's answers to the player's queries. getCues receives the current item's cues as the
 * page's JSON ([{begin, end, text, cueType}]) and hands them, on the main thread, to every cue
 * listener held here.
 */
public final class WebResultHandler {

    /**
     * The name the page calls this bridge by.
     */
    public static final String NAME = "WebResultHandler";

    /**
     * seekrange.CueListener instances.
     */
    public final Set listeners = new CopyOnWriteArraySet();

    /**
     * Its thread runs every listener call made by getCues.
     */
    private final Handler handler;

    public WebResultHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Text that is no JSON array hands on the cues read before the failure.
     */
    @JavascriptInterface
    public void getCues(String json) {
        // The list is created before parsing, so a failure partway through still passes on the
        // cues added so far. Text that does not parse at all yields an empty list.
        List cues = new ArrayList();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // An element that is not a JSON object throws here, which ends the loop.
                JSONObject cue = array.getJSONObject(i);
                // end is passed as null when its key is absent, and text and cueType default to
                // null. begin takes optString's own default when missing.
                cues.add(new AdCuePoint(cue.optString("begin"), cue.has("end") ? cue.optString("end") : null,
                        cue.optString("text", null), cue.optString("cueType", null)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listeners run on the handler's thread, not on the bridge thread, and all of them
        // share the one list.
        this.handler.post(() -> {
            // A CopyOnWriteArraySet iterates over a snapshot, so listeners added or removed
            // meanwhile do not disturb this loop.
            for (Object listener : this.listeners) {
                ((CueListener) listener).setCues(cues);
            }
        });
    }
}
