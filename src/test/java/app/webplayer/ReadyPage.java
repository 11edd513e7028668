package app.webplayer;

import android.content.Context;
import android.webkit.WebView;

import app.licensing.LicenseState;
import license.LicenseLevel;

/**
 * A script bridge to a page that has reported ready, as the page's READY leaves it.
 */
public final class ReadyPage {
    private ReadyPage() {
    }

    public static WebJavascriptBridge bridge(Context context, WebView webView) {
        WebJavascriptBridge bridge = new WebJavascriptBridge(context, webView);
        bridge.ready = true;
        bridge.webSettings = new LicenseState(LicenseLevel.ENTERPRISE);
        return bridge;
    }
}
