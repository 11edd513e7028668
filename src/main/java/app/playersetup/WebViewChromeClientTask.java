/*
 * Installs a new ChromeClient on a WebView when run, so the call can be posted and made later.
 */
package app.playersetup;

import app.ads.parse.ItemBundle;
import app.player.bridge.ErrorReportBridge;
import webclient.ChromeClient;

import android.webkit.WebView;

public final class WebViewChromeClientTask implements Runnable {
    public final ItemBundle config;
    public final ErrorReportBridge client;
    public final WebView webView;

    public WebViewChromeClientTask(WebView webView, ItemBundle config, ErrorReportBridge client) {
        this.webView = webView;
        this.config = config;
        this.client = client;
    }

    @Override
    public void run() {
        // The client reports through the bundle's player-side setup dispatcher and the given
        // ErrorReportBridge, and it replaces any chrome client set before.
        this.webView.setWebChromeClient(new ChromeClient(this.config.playerDispatchers.setupEventDispatcher, this.client));
    }
}
