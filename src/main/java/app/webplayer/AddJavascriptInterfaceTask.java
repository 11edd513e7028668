/*
 * Runnable whose kind picks the work. Kind 2 exposes target's JavaScript-annotated methods to the
 * WebView's page, and every other kind does nothing.
 */
package app.webplayer;

import android.webkit.WebView;

/**
 * Task posted by kind; kind 2 registers the playlist-item callback bridge on the WebView under its
 * JavaScript name.
 */
public final class AddJavascriptInterfaceTask implements Runnable {
    public final Object target;
    public final WebView webView;
    public final int kind;

    public AddJavascriptInterfaceTask(Object target, WebView webView, int kind) {
        this.target = target;
        this.webView = webView;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                // WebView makes an injected object visible to page scripts only from the next page
                // load on, not in the page already loaded.
                webView.addJavascriptInterface(target, JsCallbackBridge.NAME);
                return;
            default:
                return;
        }
    }
}
