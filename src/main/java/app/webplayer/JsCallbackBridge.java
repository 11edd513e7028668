/*
 * Exposes one method the page can call through a WebView JavaScript interface, and answers each
 * call by resolving the page's promise through the script API.
 */
package app.webplayer;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.serialization.PlaylistItemMapper;

public final class JsCallbackBridge {

  /**
   * The name the page calls this bridge by.
   */
  public static final String NAME = "PlaylistItemCallback";

  public final ScriptApi callback;

  public JsCallbackBridge(Handler handler, WebView webView, ScriptApi api, PlaylistItemMapper serializer) {
    this.callback = api;

    // Registration is posted to the handler, so the page cannot reach the bridge until that task
    // has run.
    handler.post(
        new AddJavascriptInterfaceTask
          (this, webView, 2));
  }

  @JavascriptInterface
  public void onPlaylistItemCallbackInvoked(String callbackId, int index) {
    ((WebPlayerScripts) this.callback).resolvePromise(null);
  }
}
