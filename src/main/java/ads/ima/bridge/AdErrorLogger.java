/*
 * Handles IMA ad errors. Each error is logged and passed to the bridge's active session when one
 * is set. Then a script tells the page's IMA plugin to unblock content.
 */
package ads.ima.bridge;

import android.util.Log;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

/**
 * Logs ad errors, forwards them to the active session and unblocks the content.
 */
final class AdErrorLogger implements AdErrorEvent.AdErrorListener {

    final AdsWebBridge owner;

    @Override
    public final void onAdError(final AdErrorEvent event) {
        Log.e("IMADBG", "Ad Error: " + event.getError().getMessage());
        if (this.owner.activeSession != null) {
            this.owner.activeSession.onAdError(event);
        }
        this.owner.scriptRunner.runScript("playerInstance.plugins.imaPluginSdk.unblockContent();", true, true);
    }

    AdErrorLogger(final AdsWebBridge owner) {
        this.owner = owner;
    }
}
