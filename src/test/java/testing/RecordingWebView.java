/*
 * Records every script the player sends through evaluateJavascript, in order, and still passes
 * each one on to the WebView. last() reads the newest script that starts with a given prefix.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * A WebView that keeps every script the player sends to the page, in order.
 */
public final class RecordingWebView extends WebView {
    public final List<String> scripts = new ArrayList<>();

    public RecordingWebView(Context context) {
        super(context);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        // Recorded before the call is passed on, so scripts appear in the order they were sent.
        scripts.add(script);
        super.evaluateJavascript(script, resultCallback);
    }

    /** The last script sent that starts with prefix, once the main looper has run what was posted. */
    public String last(String prefix) {
        shadowOf(Looper.getMainLooper()).idle();
        // Scans from the end, so the newest match wins. It returns null when nothing matches.
        for (int i = scripts.size() - 1; i >= 0; i--) {
            if (scripts.get(i).startsWith(prefix)) {
                return scripts.get(i);
            }
        }
        return null;
    }
}
