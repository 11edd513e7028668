/*
 * Runnable with two uses chosen by kind: it either enables DOM storage on a WebView or executes a
 * DeferredAction.
 */
package app.playersetup;

import android.webkit.WebView;

import deferred.DeferredAction;

public final class WebViewDomStorageTask implements Runnable {
    public final int kind;
    public final Object target;

    public WebViewDomStorageTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            // kind 0 expects target to be a WebView; any other value treats target as a
            // DeferredAction.
            case 0:
                ((WebView) target).getSettings().setDomStorageEnabled(true);
                return;
            default:
                DeferredAction.execute((DeferredAction) target);
                return;
        }
    }
}
