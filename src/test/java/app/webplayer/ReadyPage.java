/*
 * Builds WebJavascriptBridge objects already flagged ready and given a FREE licence state, for
 * tests that need a page that is past its READY.
 */
package app.webplayer;

import android.content.Context;
import android.webkit.WebView;

import app.licensing.LicenseState;
import license.LicenseLevel;

/**
 * A script bridge to a page that has reported ready, as the page's READY leaves it.
 * The licence level is the one the app runs the player view with (FREE).
 */
public final class ReadyPage {
    private ReadyPage() {
    }

    public static WebJavascriptBridge bridge(Context context, WebView webView) {
        return ready(new WebJavascriptBridge(context, webView));
    }

    public static WebJavascriptBridge ready(WebJavascriptBridge bridge) {
        // Both fields are set directly on the bridge; bridge() wraps a fresh bridge, while ready()
        // also accepts one a test built itself.
        bridge.ready = true;
        bridge.webSettings = new LicenseState(LicenseLevel.FREE);
        return bridge;
    }
}
