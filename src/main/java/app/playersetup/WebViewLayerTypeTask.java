/*
 * Switches a WebView to a hardware-backed layer when run.
 */
package app.playersetup;

import android.view.View;
import android.webkit.WebView;

public final class WebViewLayerTypeTask implements Runnable {
    public final WebView webView;

    public WebViewLayerTypeTask(WebView webView, int layerType) {
        this.webView = webView;
    }

    @Override
    public void run() {
        // A null Paint means the layer is composited with default settings.
        this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
}
