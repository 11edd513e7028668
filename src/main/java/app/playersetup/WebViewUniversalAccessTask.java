/*
 * Turns off the WebView setting that lets JavaScript in file-scheme pages reach content from any
 * origin.
 */
package app.playersetup;

import android.webkit.WebView;

public final class WebViewUniversalAccessTask implements Runnable {
    public final WebView webView;

    public WebViewUniversalAccessTask(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
    }
}
