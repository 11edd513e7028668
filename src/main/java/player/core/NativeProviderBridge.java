/*
 * Exposes the provider's control calls to the page's script through a JavaScript interface. Each
 * annotated method captures its arguments and posts the matching provider call to the handler. The
 * page's call therefore returns at once, and the provider runs the calls later on one thread, in
 * the order the page made them. No method returns a value, so the page learns results only through
 * events.
 */
package player.core;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * The page side of the native media provider: the page's native provider script calls it on the
 * JavaScript thread, and each call runs on the handler's thread, where the provider drives its
 * player. What the provider reports goes back through its PlayerEventNotifier.
 */
public final class NativeProviderBridge {
    /** The name the page's native provider script calls this bridge by. */
    public static final String NAME = "NativeProviderBridge";
    private final Handler handler;
    private final NativeMediaProvider provider;

    public NativeProviderBridge(Handler handler, WebView webView, NativeMediaProvider provider) {
        this.handler = handler;
        this.provider = provider;
        // Registration is posted too, so it runs after the constructor returns, on the handler's
        // thread. WebView shows a newly added interface to the script only after the page next
        // loads.
        handler.post(() -> webView.addJavascriptInterface(this, NAME));
    }

    @JavascriptInterface
    public void init(String json, String sessionId, int sourceIndex) {
        // The lambda captures the arguments, so the provider gets the values the page passed at
        // call time.
        handler.post(() -> provider.init(json, sessionId, sourceIndex));
    }

    @JavascriptInterface
    public void setSource(String url, String type, String playlistJson, float duration, boolean autoPlay, float rate) {
        handler.post(() -> provider.setSource(url, type, playlistJson, duration, autoPlay, rate));
    }

    @JavascriptInterface
    public void load() {
        // The method reference is bound to this bridge's provider; the call itself runs later.
        handler.post(provider::load);
    }

    @JavascriptInterface
    public void play() {
        handler.post(provider::play);
    }

    @JavascriptInterface
    public void pause() {
        handler.post(provider::pause);
    }

    @JavascriptInterface
    public void seek(float seconds) {
        handler.post(() -> provider.seek(seconds));
    }

    @JavascriptInterface
    public void volume(float level) {
        handler.post(() -> provider.volume(level));
    }

    @JavascriptInterface
    public void mute(boolean muted) {
        handler.post(() -> provider.mute(muted));
    }

    @JavascriptInterface
    public void setPlaybackRate(float rate) {
        handler.post(() -> provider.setPlaybackRate(rate));
    }

    @JavascriptInterface
    public void setCurrentAudioTrack(int index) {
        handler.post(() -> provider.setCurrentAudioTrack(index));
    }

    @JavascriptInterface
    public void setCurrentQuality(int index) {
        handler.post(() -> provider.setCurrentQuality(index));
    }

    @JavascriptInterface
    public void setSubtitlesTrack(int index) {
        handler.post(() -> provider.setSubtitlesTrack(index));
    }

    @JavascriptInterface
    public void stop() {
        handler.post(provider::stop);
    }

    @JavascriptInterface
    public void destroy() {
        handler.post(provider::destroy);
    }
}
