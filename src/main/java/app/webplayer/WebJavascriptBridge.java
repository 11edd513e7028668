/*
 * Runs JavaScript in a WebView, holding back scripts that ask to wait until ready is set and
 * dropping any script whose license features fail the check. WebPlayerController clears and sets
 * ready and flushes pendingQueue.
 */
package app.webplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import player.script.ScriptRunner;
import app.licensing.LicenseState;

import license.LicenseChecker;
import license.LicenseFeature;
import license.LicenseLevel;

public final class WebJavascriptBridge extends ScriptRunner {
    private final Context context;
    private final WebView webView;
    private final Handler mainHandler;
    public final ScriptState pendingQueue;
    public LicenseState webSettings;
    boolean ready;

    public WebJavascriptBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.pendingQueue = new ScriptState(this);
    }

    @Override
    public final void runScript(String script, boolean queue, boolean queuePending, LicenseFeature... licenseFeatures) {
        // Only calls with queuePending wait; other calls run at once even before ready.
        if (!this.ready && queuePending) {
            this.pendingQueue.pending.add(new SourceGroup(script, queue, licenseFeatures));
            return;
        }
        LicenseLevel licenseLevel = this.webSettings.level;
        // An INVALID level skips every feature check; otherwise one failing feature silently drops
        // the whole script.
        if (licenseLevel != LicenseLevel.INVALID) {
            for (LicenseFeature licenseFeature : licenseFeatures) {
                if (!LicenseChecker.checkFeature(this.context, licenseFeature, licenseLevel)) {
                    return;
                }
            }
        }
        // The evaluation is always posted to the main looper, and its result is discarded.
        this.mainHandler.post(() -> this.webView.evaluateJavascript(script, null));
    }
}
