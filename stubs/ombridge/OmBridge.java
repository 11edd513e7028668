// Stands in for the OM SDK's bridge to its session WebView (renamed, not served): each published call is
// run in the session's WebView as the OM script's bridge call and recorded ("method {json}") so runs
// and tests can read what was sent.
package ombridge;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class OmBridge {
    private static final OmBridge instance = new OmBridge();
    private final List<String> published = new ArrayList<>();

    public static OmBridge getInstance() {
        return instance;
    }

    /** Everything published so far, oldest first. */
    public List<String> published() {
        return published;
    }

    public void publish(WebView webView, String method, Object... arguments) {
        StringBuilder call = new StringBuilder(method);
        StringBuilder args = new StringBuilder();
        for (Object argument : arguments) {
            call.append(' ').append(argument);
            args.append(args.length() == 0 ? "" : ",").append(argument instanceof String ? JSONObject.quote((String) argument) : String.valueOf(argument));
        }
        published.add(call.toString());
        if (webView != null) {
            webView.evaluateJavascript("omidBridge." + method + "(" + args + ")", null);
        }
    }

    public void publishMediaEvent(WebView webView, String type, JSONObject data) {
        if (data == null) {
            publish(webView, "publishMediaEvent", type);
        } else {
            publish(webView, "publishMediaEvent", type, data);
        }
    }
}
